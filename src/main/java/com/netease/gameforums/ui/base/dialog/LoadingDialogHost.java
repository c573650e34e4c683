package com.netease.gameforums.ui.base.dialog;

/**
 * A screen that shows one shared loading dialog for work started on its behalf.
 */
public interface LoadingDialogHost {
    void showLoadingDialog(boolean canCancel);

    void dismissLoadingDialog();
}
