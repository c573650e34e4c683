/*
 * Holds a BaseCircleInfo until a FriendCircleService arrives through SimpleCallback.onCall. It
 * then casts the Object to that service type and passes both to
 * PublishEditActivity.onPublishServiceReady.
 */
package com.netease.gameforums.modules.friends.ui.publish;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.router.modules.FriendCircleService;

public final class PublishCircleCallback implements SimpleCallback {
    private final PublishEditActivity activity;
    private final BaseCircleInfo info;

    public PublishCircleCallback(PublishEditActivity activity, BaseCircleInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public final void onCall(Object obj) {
        this.activity.onPublishServiceReady(this.info, (FriendCircleService) obj);
    }
}
