/*
 * Bridges a SimpleCallback to the fragment: when fired, it casts the result to FriendCircleService
 * and passes it to onContactModuleReady, so a result of another type throws ClassCastException.
 */
package com.netease.gameforums.modules.game.ui;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.router.modules.FriendCircleService;

public final class ContactRouteCallback implements SimpleCallback {
    private final MobaHomeGameFragment fragment;

    public ContactRouteCallback(MobaHomeGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCall(Object result) {
        fragment.onContactModuleReady((FriendCircleService) result);
    }
}
