/*
 * Holds one configuration entry, its key, its value and a hash of that value, under the Gson names
 * configKey, configValue and configValueHash.
 */
package com.netease.epay.sdk.base.qconfig;

import com.google.gson.annotations.SerializedName;

public class ConfigItem {
    @SerializedName("configKey")
    public String key;
    @SerializedName("configValueHash")
    public String valueHash;
    @SerializedName("configValue")
    public String value;

    public ConfigItem(String key, String value, String valueHash) {
        this.key = key;
        this.valueHash = valueHash;
        this.value = value;
    }

    public ConfigItem() {

    }
}
