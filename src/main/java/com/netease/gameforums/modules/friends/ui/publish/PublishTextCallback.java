/*
 * Keeps a text until a FriendCircleService arrives through SimpleCallback.onCall. It then casts
 * the Object to that service type and passes both to PublishEditActivity.onTransmitServiceReady.
 */
package com.netease.gameforums.modules.friends.ui.publish;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.router.modules.FriendCircleService;

public final class PublishTextCallback implements SimpleCallback {
    private final PublishEditActivity activity;
    private final String text;

    public PublishTextCallback(PublishEditActivity activity, String str) {
        this.activity = activity;
        this.text = str;
    }

    @Override
    public final void onCall(Object obj) {
        this.activity.onTransmitServiceReady(this.text, (FriendCircleService) obj);
    }
}
