/*
 * Hooks that NEWebView forwards page events to. Only shouldOverrideUrlLoading must be implemented,
 * and returning true from it stops the WebView from loading that URL itself; the other hooks do
 * nothing by default.
 */
package com.netease.gameforums.common.widget.webview;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public abstract class WebViewInterceptor {

    public void onReceivedTitle(WebView view, String url) {

    }

    public abstract boolean shouldOverrideUrlLoading(WebView view, String url);

    public void onPageFinished(WebView view, String url) {

    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

    }

    public void onReceivedResourceError(WebView view, WebResourceRequest request, WebResourceError error) {

    }

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

    }
}
