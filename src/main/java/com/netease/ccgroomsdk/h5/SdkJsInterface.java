package com.netease.ccgroomsdk.h5;

/**
 * The object a CCGRWebView exposes to its page's scripts; it holds the view's callback.
 */
public class SdkJsInterface {
    private final CCGRWebViewCallback callback;

    public SdkJsInterface(CCGRWebViewCallback callback) {
        this.callback = callback;
    }
}
