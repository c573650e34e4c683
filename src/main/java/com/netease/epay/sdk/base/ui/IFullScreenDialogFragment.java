package com.netease.epay.sdk.base.ui;

/**
 * Marks a dialog page that LogicUtil.showFragmentInActivity puts in the screen's container
 * instead of a dialog window.
 */
public interface IFullScreenDialogFragment {
}
