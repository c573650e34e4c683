/*
 * Returns a Fragment subclass, not an instance, so callers create the screen themselves.
 */
package com.netease.gameforums.router.modules;

import androidx.fragment.app.Fragment;

public interface DataFragmentProvider {
    /**
     * 加载数据界面
     */
    Class<? extends Fragment> getFragmentClass();
}
