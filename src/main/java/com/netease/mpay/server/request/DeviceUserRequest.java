/*
 * Looks up a user tied to a device with a GET whose path is built from game, device and user name.
 * BaseAuthRequest supplies the base parsing, and this class fills gaps in its UserInfoResponse
 * with values the caller already knows. addFields appends device-specific records to the parameter
 * list. setExtraName may add one optional record, but only if it is called before the parameters
 * are built.
 */
package com.netease.mpay.server.request;

import android.content.Context;
import android.text.TextUtils;

import com.netease.mpay.server.ErrorCodes;
import com.netease.mpay.server.response.UserInfoResponse;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUserRequest extends BaseAuthRequest {

    String deviceName;
    String extraName;
    String uniqueId;
    int passwordLevel;
    boolean agreed;
    String userName;

    public DeviceUserRequest(String gameId, String userName, String deviceId, String deviceName, String uniqueId, int passwordLevel, boolean agreed) {
        // Each segment is concatenated as given, so gameId "g1", deviceId "d1" and userName "u1"
        // give /games/g1/devices/d1/users/u1.
        super(GET, "/games/" + gameId + "/devices/" + deviceId + "/users/" + userName);
        this.userName = userName;
        this.deviceName = deviceName;
        // Stays null until setExtraName is called, and while it is null or empty no extra record
        // is sent.
        this.extraName = null;
        this.uniqueId = uniqueId;
        this.passwordLevel = passwordLevel;
        this.agreed = agreed;
    }

    @Override
    protected UserInfoResponse parseResponse(Context context, JSONObject response) throws JSONException {
        // The base parse runs first, and the lines below only overwrite or fill in its fields.
        UserInfoResponse v = super.parseResponse(context, response);
        // mobile is always replaced with the user name from the constructor, whatever the server
        // sent.
        v.mobile = userName;
        // accountName falls back to the device name only when it came back null or empty.
        if (TextUtils.isEmpty(v.accountName)) {
            v.accountName = deviceName;
        }
        // Set to true unconditionally for every reply.
        v.hasSecondaryPassword = true;
        // An accountType of -1 is treated as unset and replaced by passwordLevel. Any other value,
        // for example 0, is kept.
        if (-1 == v.accountType) {
            v.accountType = passwordLevel;
        }
        return v;
    }

    @Override
    protected Object parseResult(Context context, JSONObject jsonObject) throws JSONException {
        return parseResponse(context, jsonObject);
    }

    @Override
    void addFields(ArrayList<HostRecord> params) {
        params.add(new BasicNameValue("", deviceName));
        if (!TextUtils.isEmpty(extraName)) {
            params.add(new BasicNameValue("", extraName));
        }
        params.add(new BasicNameValue("", agreed ? "" : ""));
        params.add(new BasicNameValue("", ErrorCodes.getMessage(uniqueId)));
    }

    /**
     * Returns this so the call can be chained right after the constructor.
     */
    public DeviceUserRequest setExtraName(String extra) {
        this.extraName = extra;
        return this;
    }
}
