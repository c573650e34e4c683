/*
 * Exception for a failed request. It carries a numeric result code or a string reason, plus an
 * optional JSON payload. The user-facing text comes from the payload's "reason" if present.
 * Failing that, it comes from an OnlineStringConfig lookup keyed by "_sid", "_cid" and the result
 * code.
 */
package com.netease.cc.utils.rx;

import android.util.Pair;

import androidx.annotation.Nullable;

import com.netease.ccgroomsdk.config.OnlineStringConfig;

import org.json.JSONObject;

public class ResultErrorException extends Exception {

    /**
     * This stays -1 when the reason-only constructor is used.
     */
    public int result = -1;
    public String reason;
    @Nullable
    JSONObject data;

    public ResultErrorException(int result) {
        super("Request result error, result is:" + result);
        this.result = result;
    }

    public ResultErrorException(int result, @Nullable JSONObject data) {
        super("Request result error, result is:" + result);
        this.result = result;
        this.data = data;
    }

    public ResultErrorException(String reason, @Nullable JSONObject data) {
        super("Request result error, code is " + reason + ", data:" + data);
        this.reason = reason;
        this.data = data;
    }

    public String getReason() {
        String defTips = getDefTips(this);
        // Example: data {"reason":"busy"} gives "busy". Null data gives "", because getOnlineError
        // then returns its empty default.
        return data != null ? data.optString("reason", defTips) : defTips;
    }

    public String getOnlineError(String defValue) {
        // The config lookup runs only when the payload has "_sid". A missing "_cid" is read as 0
        // by optInt.
        if (data != null && data.has("_sid")) {
            return OnlineStringConfig.getErrorStringFromInts(data.optInt("_sid"), data.optInt("_cid"), result, defValue);
        }
        return defValue;
    }

    public Pair<Integer, String> getErrorInfo() {
        Integer code = result;
        // The reason is "" both for null data and for a payload without a "reason" key, since
        // optString defaults to "".
        String reason = data == null ? "" : data.optString("reason");
        return Pair.create(code, reason);
    }

    private static String getDefTips(ResultErrorException e) {
        return e.getOnlineError("");
    }
}
