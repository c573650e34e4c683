/*
 * Carries a BaseCircleInfo and a text across an asynchronous input check. When the SimpleCallback
 * fires, its Object result is cast to InputChecker.CheckResult and passed, with both stored
 * values, to PublishEditActivity.onInputChecked. A result of any other type fails the cast with
 * ClassCastException.
 */
package com.netease.gameforums.modules.friends.ui.publish;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.common.manager.InputChecker;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;

public final class PublishCheckedCallback implements SimpleCallback {
    private final PublishEditActivity activity;
    private final BaseCircleInfo info;
    private final String text;

    public PublishCheckedCallback(PublishEditActivity activity, BaseCircleInfo baseCircleInfo, String str) {
        this.activity = activity;
        this.info = baseCircleInfo;
        this.text = str;
    }

    @Override
    public final void onCall(Object obj) {
        this.activity.onInputChecked(this.info, this.text, (InputChecker.CheckResult) obj);
    }
}
