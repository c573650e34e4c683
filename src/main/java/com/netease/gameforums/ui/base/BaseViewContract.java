package com.netease.gameforums.ui.base;

import com.netease.gameforums.baselib.app.rxlife.LifecycleTransformer;

/**
 * What a base screen offers the work it starts: a lifecycle to bind streams to and one loading
 * dialog.
 */
public interface BaseViewContract {
    interface LifecycleView {
        <P> LifecycleTransformer<P> bindUntilDestroyView();
    }

    interface LoadingView {
        void showLoadingDialog(boolean canCancel);

        void dismissDialogIfShowing();
    }
}
