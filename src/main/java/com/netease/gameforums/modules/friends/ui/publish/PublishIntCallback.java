/*
 * Forwards the Integer delivered to SimpleCallback.onCall to
 * PublishEditActivity.onRestCountChanged; a result of any other type fails the cast.
 */
package com.netease.gameforums.modules.friends.ui.publish;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;

public final class PublishIntCallback implements SimpleCallback {
    private final PublishEditActivity activity;

    public PublishIntCallback(PublishEditActivity publishEditActivity) {
        this.activity = publishEditActivity;
    }

    @Override
    public final void onCall(Object obj) {
        this.activity.onRestCountChanged((Integer) obj);
    }
}
