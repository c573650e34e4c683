/*
 * Reports match-plugin impressions and opens as click events, each with a small JSON payload of
 * the activity id and the SDK platform.
 */
package com.netease.ccgroomsdk.controller.matchplugin;

import com.netease.cc.utils.ClickEventUtil;
import com.netease.ccgroomsdk.config.SdkConfig;

import java.util.Locale;

public class MatchClickTracker {

    public static void trackMatchShown(MatchConfigInfo matchConfigInfo) {
        // A null config reports name 0; e.g. act_id 12 on platform "android" yields
        // {"name":12,"platform":"android"}.
        String info = String.format(Locale.getDefault(),
                "{\"name\":%d,\"platform\":\"%s\"}",
                (matchConfigInfo == null) ? 0 : matchConfigInfo.act_id,
                SdkConfig.getInstance().getPlatform());
        ClickEventUtil.reportEventWithInfo("clk_mob_81_3", info);
    }


    /**
     * Same payload as trackMatchShown; only the event id differs.
     */
    public static void trackMatchOpened(MatchConfigInfo matchConfigInfo) {
        String info = String.format(Locale.getDefault(),
                "{\"name\":%d,\"platform\":\"%s\"}",
                (matchConfigInfo == null) ? 0 : matchConfigInfo.act_id,
                SdkConfig.getInstance().getPlatform());
        ClickEventUtil.reportEventWithInfo("clk_mob_81_4", info);
    }
}
