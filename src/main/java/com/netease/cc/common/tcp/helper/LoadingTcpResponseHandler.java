/*
 * Ties a loading indicator to a TCP request's lifecycle. onStart calls the base handler and then
 * onLoading with the title text. onResponse dismisses the dialog. onTimeout calls the base handler
 * and then onDismissErr, and each step logs under the same tag.
 */
package com.netease.cc.common.tcp.helper;

import app.util.thread.UiHandler;
import app.ui.NiftyDialog;

import com.netease.cc.common.log.Log;
import com.netease.cc.common.tcp.JsonData;

public class LoadingTcpResponseHandler extends TcpResponseHandler {

    NiftyDialog mProgressBuilder;

    String title = "加载中，请稍候...";
    String errTitle = "网络不好，请重试";

    /**
     * Posted to the UI thread because TcpHelper may deliver responses on its background thread;
     * the dialog is dismissed only if it exists and is still showing.
     */
    private void onDismiss() {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mProgressBuilder != null && mProgressBuilder.isShowing()) {
                    mProgressBuilder.dismiss();
                }
            }
        });

    }

    @Override
    public void onResponse(String tag, short sid, short cid, JsonData jsonData) {
        onDismiss();
        Log.info("TAG_LOADING", tag + "---LoadingTcpResponseHandler onResponse", false);
    }

    @Override
    public void onStart(final String tag) {
        super.onStart(tag);
        onLoading(title);
        Log.info("TAG_LOADING", tag + "---LoadingTcpResponseHandler onStart", false);

    }

    @Override
    public void onTimeout(String tag, short sid, short cid) {
        super.onTimeout(tag, sid, cid);
        onDismissErr();
        Log.info("TAG_LOADING", tag + "---LoadingTcpResponseHandler onTimeout", false);
    }

    private void onDismissErr() {
    }

    private void onLoading(String msg) {
    }
}
