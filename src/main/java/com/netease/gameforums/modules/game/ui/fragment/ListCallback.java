/*
 * Adapts SimpleCallback so a delivered object is cast to a raw List and handed to the held
 * GameChildFragment's updateMatches.
 */
package com.netease.gameforums.modules.game.ui.fragment;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;

import java.util.List;

public final class ListCallback implements SimpleCallback {
    private final GameChildFragment fragment;

    public ListCallback(GameChildFragment gameChildFragment) {
        this.fragment = gameChildFragment;
    }

    @Override
    public final void onCall(Object obj) {
        this.fragment.updateMatches((List) obj);
    }
}
