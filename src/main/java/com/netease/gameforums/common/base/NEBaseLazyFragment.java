/*
 * Defers a fragment's setup to its first resume that has a root view, calling onLazyInit once.
 * initView is final and empty, so subclasses must put their setup in onLazyInit.
 */
package com.netease.gameforums.common.base;

import android.view.View;

import com.netease.gameforums.baselib.utils.log.NELog;

public abstract class NEBaseLazyFragment extends NEBaseAppFragment {
    private boolean lazyLoaded = false;

    @Override
    protected final void initView(View rootView) {

    }

    private void lazyInit() {
        // With no root view yet, nothing runs and lazyLoaded stays false, so the next onResume
        // tries again.
        if (null != rootView) {
            NELog.i(logTag, "lazyInit");
            onLazyInit();
            // The flag is set only after onLazyInit returns, so if onLazyInit throws, a later
            // resume retries it.
            lazyLoaded = true;
        }
    }

    public abstract void onLazyInit();

    @Override
    public void onResume() {
        super.onResume();
        if (!lazyLoaded) {
            lazyInit();
        }
    }
}
