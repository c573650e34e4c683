/*
 * Forwards a SimpleCallback call to the fragment's hideEmptyView, casting the argument to Void, so
 * the fragment can be passed where a SimpleCallback is expected.
 */
package com.netease.gameforums.modules.friends.ui;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;

public final class MobaHomeFriendCallback implements SimpleCallback {

    private final MobaHomeFriendFragment fragment;

    public MobaHomeFriendCallback(MobaHomeFriendFragment mobaHomeFriendFragment) {
        this.fragment = mobaHomeFriendFragment;
    }

    @Override
    public final void onCall(Object obj) {
        this.fragment.hideEmptyView((Void) obj);
    }
}
