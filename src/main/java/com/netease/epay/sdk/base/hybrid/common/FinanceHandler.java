package com.netease.epay.sdk.base.hybrid.common;

import android.content.Context;
import android.webkit.WebView;

import com.netease.epay.sdk.base.hybrid.JsCallback;

import org.json.JSONObject;

/**
 * Serves one command of the page's bridge.
 */
public abstract class FinanceHandler<T extends BaseMsg> {
    protected String command;

    public void handle(String command, WebView webView, Context context, JSONObject data, JsCallback callback) {
        this.command = command;
        handleRequest(webView, context, buildMsgFromJson(data), callback);
    }

    protected abstract void handleRequest(WebView webview, Context context, T jsMsg, JsCallback jsCallback);

    protected abstract T buildMsgFromJson(JSONObject json);

    protected FinanceRep createRep(int code, String msg) {
        return FinanceRep.createRep(code, msg == null ? "" : msg, command);
    }
}
