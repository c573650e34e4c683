/*
 * Gson model of the sync reply, holding the returned entries under configInfos.
 */
package com.netease.epay.sdk.base.qconfig;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfigResponse {
    @SerializedName("configInfos")
    public List<ConfigItem> configInfos;
}
