/*
 * Declares a view that can show or hide a loading state.
 */
package com.netease.gameforums.ui.base.view;

public interface LoadingView {
    void setLoading(boolean isLoading);

    void hideLoading();
}
