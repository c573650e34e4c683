/*
 * Gson model that exposes one string, read from the JSON key "token", through getResult.
 */
package com.netease.gameforums.common.model.common;

import com.google.gson.annotations.SerializedName;

public class SingleStringResponse {

    @SerializedName(value = "token", alternate = "")
    private String result;

    public String getResult() {
        return result;
    }
}
