/*
 * Given to ModuleManager.safeRun by deleteCircle. It receives the FriendCircleService as its
 * argument and passes it to performDelete, which sends the delete request.
 */
package com.netease.gameforums.modules.friends.ui.activities;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.router.modules.FriendCircleService;

public final class ServiceReadyCallback implements SimpleCallback {

    private final CircleDetailActivity activity;

    public ServiceReadyCallback(CircleDetailActivity circleDetailActivity) {
        this.activity = circleDetailActivity;
    }

    @Override
    public final void onCall(Object obj) {
        this.activity.performDelete((FriendCircleService) obj);
    }
}
