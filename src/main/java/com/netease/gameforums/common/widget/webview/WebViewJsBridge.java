/*
 * Object exposed to page JavaScript. Its @JavascriptInterface methods look up the NEWebView's
 * current jsBridgeHandler through a weak reference and pass EquipSelectCallback or
 * HeroSelectCallback to RxUtils.runOnMainThread. The weak reference does not keep the view alive,
 * and a cleared view or a null handler drops the call.
 */
package com.netease.gameforums.common.widget.webview;

import app.rx.RxUtils;

import android.webkit.JavascriptInterface;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

/**
 * js桥接工具
 */
class WebViewJsBridge {
    WeakReference<NEWebView> viewRef;

    public WebViewJsBridge(NEWebView webView) {
        this.viewRef = new WeakReference<>(webView);
    }

    private NEWebView getWebView() {
        if (viewRef != null) {
            return viewRef.get();
        }
        return null;
    }

    @Nullable
    public JsBridgeHandler getHandler() {
        if (getWebView() != null) {
            return getWebView().jsBridgeHandler;
        }
        return null;
    }

    /**
     * JavaScript interface calls arrive on a WebView background thread, not the UI thread, which
     * is why the work is handed off. The handler is captured now, so replacing it later does not
     * affect this call.
     */
    @JavascriptInterface
    public void onSelectEquip(int index) {
        JsBridgeHandler handler = getHandler();
        if (handler != null) {
            RxUtils.runOnMainThread(new EquipSelectCallback(handler, index));
        }
    }

    @JavascriptInterface
    public void onSelectHero(int index) {
        JsBridgeHandler handler = getHandler();
        if (handler != null) {
            RxUtils.runOnMainThread(new HeroSelectCallback(handler, index));
        }
    }
}
