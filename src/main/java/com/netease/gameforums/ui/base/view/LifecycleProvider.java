package com.netease.gameforums.ui.base.view;

import com.netease.gameforums.baselib.app.rxlife.LifecycleBinder;

/**
 * Implemented by components that can scope work to their own lifecycle through the returned
 * binder.
 */
public interface LifecycleProvider {
    /**
     * Returns a binder that ties work to this component's lifecycle.
     */
    <P> LifecycleBinder<P> bindLifecycle();
}
