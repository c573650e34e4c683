/*
 * Lazy-loading base for pages inside the live tab: subclasses report whether they are at the top,
 * may override loadData, and can signal the parent's shared state.
 */
package com.netease.gameforums.modules.game.ui.fragment;

import app.viewmodel.SharedStateViewModel;

import com.netease.gameforums.common.base.NEBaseLazyFragment;

public abstract class BaseGameLiveChildFragment extends NEBaseLazyFragment {
    public abstract boolean isAtTop();

    /**
     * Does nothing unless overridden; LiveChildFragment.reload calls it on the page currently
     * shown.
     */
    public void loadData() {
    }

    // Signals the parent fragment through its shared state
    public final void reloadParent() {
        SharedStateViewModel.obtain(getParentFragment()).getPrimary().setValue(null);
    }
}
