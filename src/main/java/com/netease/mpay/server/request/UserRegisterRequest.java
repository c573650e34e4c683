/*
 * Registers a user on a device through EncryptedRequest, which is given the path, the user name
 * and the payload bytes. fillParams writes the registration fields into the JSON object that the
 * base class supplies.
 */
package com.netease.mpay.server.request;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegisterRequest extends EncryptedRequest {

    String userName;
    String password;
    String uniqueId;
    int passwordLevel;

    public UserRegisterRequest(String gameId, String deviceId, byte[] payload, String userName, String password, String uniqueId, int passwordLevel) {
        // The path embeds gameId and deviceId as given, for example /games/g1/devices/d1/users.
        super("/games/" + gameId + "/devices/" + deviceId + "/users", userName, payload);
        this.userName = userName;
        this.password = password;
        this.uniqueId = uniqueId;
        this.passwordLevel = passwordLevel;
    }

    @Override
    void fillParams(JSONObject p) throws JSONException {
        p.put("username", userName);
        p.put("password", password);
        p.put("unique_id", uniqueId);
        // password_level is written only when it is zero or more, so a negative level such as -1
        // leaves the key out entirely.
        if(this.passwordLevel >= 0) {
            p.put("password_level", this.passwordLevel);
        }
    }
}
