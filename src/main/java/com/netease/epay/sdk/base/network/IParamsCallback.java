package com.netease.epay.sdk.base.network;

import org.json.JSONObject;

/**
 * Builds a request's parameters when it is sent, off the main thread.
 */
public interface IParamsCallback {
    JSONObject getJsonObject();
}
