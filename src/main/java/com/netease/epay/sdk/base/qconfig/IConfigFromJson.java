package com.netease.epay.sdk.base.qconfig;

import org.json.JSONObject;

/**
 * A config entry read from its JSON value.
 */
public interface IConfigFromJson {
    IConfigFromJson json(JSONObject object);
}
