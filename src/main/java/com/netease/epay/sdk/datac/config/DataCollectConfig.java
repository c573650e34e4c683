/*
 * Reads the batch-upload settings for collected data from the "AOS" object of a JSON config,
 * keeping the defaults when the object or its parent is absent.
 */
package com.netease.epay.sdk.datac.config;

import com.netease.epay.sdk.base.qconfig.IConfigFromJson;

import org.json.JSONObject;

public class DataCollectConfig implements IConfigFromJson {
    public boolean enableBatchHubble = false;
    public int size = 6;

    @Override
    public IConfigFromJson json(JSONObject object) {
        if (object != null) {
            JSONObject aos = object.optJSONObject("AOS");
            if (aos != null) {
                // optInt falls back to 0, so an "AOS" object without "batchSize" sets size to 0
                // rather than keeping 6.
                size = aos.optInt("batchSize");
                enableBatchHubble = aos.optBoolean("enableBatchHubble", false);
            }
        }
        return this;
    }
}
