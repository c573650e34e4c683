/*
 * Guest login request whose path embeds the game key and device id; the udid is handed to the
 * superclass with the key seed and is also written under "udid" by addUdid.
 */
package com.netease.mpay.server.request;

import org.json.JSONException;
import org.json.JSONObject;

public class GuestLoginRequest extends EncryptedRequest {
    String udid;

    public GuestLoginRequest(String gameKey, String deviceId, byte[] keySeed, String udid) {
        super("/games/" + gameKey + "/devices/" + deviceId + "/users/by_guest", udid, keySeed);
        this.udid = udid;
    }

    @Override
    void addUdid(JSONObject dataJson) throws JSONException {
        dataJson.put("udid", udid);
    }
}
