package com.netease.mpay.widget.webview.js;

import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/** What a WebViewEx reports to its host: the bridge's commands and the page's loading events. */
public interface WebViewExListener {
    void alert(String message);

    void changeNavigationTitle(String title);

    void closeWindow();

    void jumpToMobileChangePage();

    void onError(int type);

    void onMobileBindRelatedAccount(String ursId);

    void onMobileChanged(String oldMobile);

    void onPayFinished(int status);

    void onPayRedirect(int target);

    void onQrcodeLogin(String sessionId, String callback);

    void onReady();

    void onRealnameVerify(String data);

    void onTokenRefresh(String token);

    void onUrsMobileLogin(String callback);

    void onUserLogin(String userContext);

    void onUserLogout();

    void onVerify(String schema);

    void onVerifyRelatedMobile();

    void onVerifyRelatedMobile(String ursId);

    void saveImage(String url);

    void saveToClipboard(String content);

    void setBackButton(boolean visible);

    void toast(String message);

    boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg);

    void onProgressChanged(WebView view, int newProgress);

    void onReceivedTitle(WebView view, String title);

    void onPageFinished(WebView view, String url);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request);

    WebResourceResponse shouldInterceptRequest(WebView view, String url);

    boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request);

    boolean shouldOverrideUrlLoading(WebView view, String url);
}
