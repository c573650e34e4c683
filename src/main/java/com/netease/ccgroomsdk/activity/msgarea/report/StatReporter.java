/*
 * Forwards a click event name to ClickEventUtil.reportEvent with a null second argument.
 */
package com.netease.ccgroomsdk.activity.msgarea.report;

import com.netease.cc.utils.ClickEventUtil;

public class StatReporter {

    public static void reportClick(String eventName){
        ClickEventUtil.reportEvent(eventName, null);
    }
}
