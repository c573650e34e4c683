/*
 * Bridges SimpleCallback to the fragment: the service passed to onCall is cast to
 * FriendCircleService and forwarded to onAppLogin. Any other type makes the cast throw
 * ClassCastException.
 */
package com.netease.gameforums.modules.news.ui;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.router.modules.FriendCircleService;

public final class AppLoginCallback implements SimpleCallback {
    private final MobaHomeNewsFragment fragment;

    public AppLoginCallback(MobaHomeNewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCall(Object service) {
        fragment.onAppLogin((FriendCircleService)service);
    }
}
