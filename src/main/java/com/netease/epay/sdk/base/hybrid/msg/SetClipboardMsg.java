package com.netease.epay.sdk.base.hybrid.msg;

import com.netease.epay.sdk.base.hybrid.common.BaseMsg;

import org.json.JSONObject;

public class SetClipboardMsg extends BaseMsg {
    public SetClipboardMsg(JSONObject json) {
        super(json);
    }
}
