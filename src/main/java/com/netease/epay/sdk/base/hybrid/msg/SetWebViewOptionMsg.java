package com.netease.epay.sdk.base.hybrid.msg;

import com.netease.epay.sdk.base.hybrid.common.BaseMsg;

import org.json.JSONObject;

public class SetWebViewOptionMsg extends BaseMsg {
    public String title;
    public boolean hideLeftBtns;

    public SetWebViewOptionMsg(JSONObject json) {
        super(json);
        if (json != null) {
            title = json.optString("title", null);
            hideLeftBtns = json.optBoolean("hideLeftBtns", false);
        }
    }
}
