/*
 * Abstract base for child fragments of a parent fragment that opts into lazy loading and leaves
 * the load and refresh hooks empty for subclasses. Its two final helpers set null on the parent
 * fragment's LoginViewModel events, so observers of those events are notified.
 */
package com.netease.gameforums.modules.me.ui;

import com.netease.gameforums.common.base.NEBaseLazyFragment;
import com.netease.gameforums.modules.me.ui.viewmanager.LoginViewModel;

public abstract class BaseFriendChildFragment extends NEBaseLazyFragment {
    public boolean needsLazyLoad() {
        return true;
    }

    public void onLazyLoadData() {

    }

    public void onRefreshData() {
        /*
        子类，自己实现逻辑。
        */
    }

    /**
     * LoginViewModel is obtained for getParentFragment(), so this only reaches the shared model
     * while the fragment sits inside a parent fragment.
     */
    final public void resetLoginView() {
        LoginViewModel.of(getParentFragment()).getLogoutEvent().setValue(null);
    }

    final public void resetUnLoginView() {
        LoginViewModel.of(getParentFragment()).getLoginEvent().setValue(null);
    }

}
