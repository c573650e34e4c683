package com.netease.download.core;

import org.json.JSONObject;

/**
 * Reports download state as a code plus a JSON description.
 */
public interface StatusCallback {

    /**
     * 返回下载状态
     * @param code 状态码
     * @param answer JSON 描述
     */
    void onStatus(int code, JSONObject answer);
}
