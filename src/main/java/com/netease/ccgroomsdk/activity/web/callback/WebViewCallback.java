/*
 * Hooks a web view's host provides so its client can reach the activity, report loading progress
 * and switch the loading and error views.
 */
package com.netease.ccgroomsdk.activity.web.callback;

import android.app.Activity;
import android.webkit.WebView;

public interface WebViewCallback {

    Activity getActivity();

    void onPageLoaded(WebView webView, String url);

    void onProgressChanged(WebView view, int progress);

    void setLoadingVisible(boolean isVisible);

    void showLoading();

    void showErrorView();

    void hideErrorView();
}
