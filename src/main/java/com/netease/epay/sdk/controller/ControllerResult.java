package com.netease.epay.sdk.controller;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.event.BaseEvent;

import org.json.JSONObject;

/**
 * How a controller ended: code "000000" is success; activity is the screen it ended on, if any.
 */
public class ControllerResult {
    public boolean isSuccess;
    public String code;
    public String msg;
    public Object obj;
    public JSONObject otherParams;
    public FragmentActivity activity;

    public ControllerResult(String code, String msg, JSONObject otherParams, FragmentActivity activity) {
        this.code = code;
        this.msg = msg;
        this.otherParams = otherParams;
        this.activity = activity;
        this.isSuccess = "000000".equals(code);
    }

    public ControllerResult(BaseEvent event) {
        this(event.code, event.msg, null, event.activity);
        this.obj = event.obj;
    }
}
