package com.netease.epay.sdk.base.hybrid.common;

import org.json.JSONObject;

/**
 * The data of a call from the page.
 */
public class BaseMsg {
    public BaseMsg(JSONObject json) {
    }
}
