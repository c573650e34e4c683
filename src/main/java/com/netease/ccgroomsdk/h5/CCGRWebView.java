/*
 * Provides a WebView that enables JavaScript and exposes an SdkJsInterface, built from the current
 * callback, to pages under the name ccgroomsdk_android.
 */
package com.netease.ccgroomsdk.h5;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CCGRWebView extends WebView {

    private CCGRWebViewCallback mCallback;

    private static final String SDK_JS_NAME = "ccgroomsdk_android";

    public CCGRWebView(Context context) {
        this(context, null);
    }

    public CCGRWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public CCGRWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // This runs during construction, before any callback can be set, so the first interface
        // receives a null mCallback.
        addJsInterface();

    }

    private void addJsInterface() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new SdkJsInterface(mCallback), SDK_JS_NAME);
    }

    public void setCallback(CCGRWebViewCallback callback) {
        if (callback != null) {
            mCallback = callback;
            // Re-registers the interface under the same name with the new callback; a null
            // argument is ignored and the previous callback stays.
            addJsInterface();
        }
    }
}
