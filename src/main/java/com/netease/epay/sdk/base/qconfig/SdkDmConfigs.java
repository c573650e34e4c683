package com.netease.epay.sdk.base.qconfig;

import org.json.JSONObject;

/**
 * The SDK's own switches, from the epaysdk_aos_configs_json entry.
 */
public class SdkDmConfigs implements IConfigFromJson {
    public boolean paramsKaolaSignature;
    public boolean devIdGrayOpen;

    @Override
    public IConfigFromJson json(JSONObject object) {
        if (object != null) {
            paramsKaolaSignature = object.optBoolean("paramsKaolaSignature", false);
            devIdGrayOpen = object.optBoolean("devIdGrayOpen", false);
        }
        return this;
    }
}
