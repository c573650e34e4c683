/*
 * Rejects every response: isAllowed returns false whatever its arguments.
 */
package com.netease.cc.utils;

import android.content.Context;

import org.json.JSONObject;

public class ResponseFilter {
    public boolean isAllowed(Context context, JSONObject jsonData, String source) {
        return false;
    }
}
