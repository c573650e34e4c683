/*
 * Static WebView helpers: loads that do nothing on null input and log exceptions instead of
 * throwing, teardown of a view, and back-key handling that steps through web history before
 * letting the key reach the activity.
 */
package com.netease.ccgroomsdk.activity.web.client;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.netease.cc.common.log.Log;

import java.util.Map;

public class WebViewHelper {

    public static void loadUrl(WebView webView, String url) {
        // A null view or null URL is ignored, and any exception from loadUrl is logged instead of
        // propagating.
        if ((webView == null) || (url == null)) {
            return;
        }

        try {
            webView.loadUrl(url);
        } catch (Exception e) {
            Log.error("WebHelper", e, true);
        }
    }

    /**
     * 用于销毁webview, 从父视图移除，但不保证没有重复销毁的问题。
     *
     * @param webView web
     */
    public static void destroyWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        // Loading a blank page and clearing history drops the current content before the view is
        // detached and destroyed.
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        webView.clearHistory();
        // The parent is cast to ViewGroup so the view can be detached before destroy.
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
    }

    /**
     * 设置webview的回退事件
     *
     * @param webView 目标webview
     * @param handler 处理对象
     */
    public static void setBackKeyHandler(final WebView webView, final OnBackKeyHandler handler) {
        if (webView == null) {
            return;
        }
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Back acts, so one press moves back exactly one step; key-down
                // and other keys return false.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    // Without web history, false is returned so the activity gets its normal Back
                    // handling.
                    if (webView.canGoBack()) {
                        // The handler can take over the step; otherwise the view goes back in
                        // history, and either way true consumes the key.
                        if (handler != null && handler.shouldInterceptBack()) {
                            handler.performBack();
                        } else {
                            //返回
                            webView.goBack();
                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public static void loadUrlWithHeaders(WebView webView, String link, Map<String, String> headers) {
        if ((webView == null) || (link == null)) {
            return;
        }

        try {
            // A null header map, as buildRefererHeaders returns when there is no current URL,
            // falls back to the plain load.
            if (headers != null) {
                webView.loadUrl(link, headers);
            } else {
                webView.loadUrl(link);
            }
        } catch (Exception e) {
            Log.error("WebHelper", e, true);
        }
    }

    /**
     * 用于拦截回退按键的接口定义
     */
    public interface OnBackKeyHandler {

        /**
         * 是否拦截回退事件
         */
        boolean shouldInterceptBack();

        /**
         * 执行回退操作
         */
        void performBack();
    }
}
