/*
 * Abstract base for game child fragments: subclasses report whether their content is at the top
 * and reload it, and can send a null value to the parent's shared state.
 */
package com.netease.gameforums.modules.game.ui.fragment;

import app.viewmodel.SharedStateViewModel;

import com.netease.gameforums.common.base.NEBaseAppFragment;

public abstract class BaseGameChildFragment extends NEBaseAppFragment {
    public abstract boolean isAtTop();

    public abstract void reload();

    // Signals the parent fragment through its shared state
    public final void refreshParentData() {
        SharedStateViewModel.obtain(getParentFragment()).getPrimary().setValue(null);
    }

}
