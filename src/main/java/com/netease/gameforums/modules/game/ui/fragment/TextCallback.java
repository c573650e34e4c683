/*
 * Adapts SimpleCallback so a delivered object is cast to String and handed to the held
 * GameChildFragment's loadSchedules.
 */
package com.netease.gameforums.modules.game.ui.fragment;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;

public final class TextCallback implements SimpleCallback {
    private final GameChildFragment fragment;

    public TextCallback(GameChildFragment gameChildFragment) {
        this.fragment = gameChildFragment;
    }

    @Override
    public final void onCall(Object obj) {
        this.fragment.loadSchedules((String) obj);
    }
}
