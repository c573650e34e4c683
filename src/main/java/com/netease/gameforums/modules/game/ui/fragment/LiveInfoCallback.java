/*
 * Adapts SimpleCallback so a delivered object is cast to GlobalAppleInfo.CCLiveInfo and passed to
 * the held GameChildFragment's showLiveInfo; an object of another type fails the cast.
 */
package com.netease.gameforums.modules.game.ui.fragment;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.common.model.GlobalAppleInfo;

public final class LiveInfoCallback implements SimpleCallback {
    private final GameChildFragment fragment;

    public LiveInfoCallback(GameChildFragment gameChildFragment) {
        this.fragment = gameChildFragment;
    }

    @Override
    public final void onCall(Object obj) {
        this.fragment.showLiveInfo((GlobalAppleInfo.CCLiveInfo) obj);
    }
}
