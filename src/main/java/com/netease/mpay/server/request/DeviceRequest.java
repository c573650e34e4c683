/*
 * Registers the device for a game by POSTing to that game's devices path. The body carries the app
 * identifier, then the remark when it is non-empty, then the fields DeviceParams builds from the
 * DeviceInfo. The reply's "device" object yields a DeviceResult made of the URS device id, a
 * second string and the key. The key arrives as hex text and StringUtils.fromHex turns it into
 * bytes.
 */
package com.netease.mpay.server.request;

import android.content.Context;
import android.text.TextUtils;

import com.netease.mpay.login.model.DeviceInfo;
import com.netease.mpay.server.response.DeviceResult;
import com.netease.mpay.widget.AppInfo;
import com.netease.mpay.widget.StringUtils;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceRequest extends ApiRequest2 {

    DeviceInfo deviceInfo;
    String deviceRemark;

    public DeviceRequest(String gameId, DeviceInfo deviceInfo, String deviceRemark) {
        super(POST, "/games/" + gameId + "/devices");
        this.deviceInfo = deviceInfo;
        this.deviceRemark = deviceRemark;
    }

    protected DeviceResult parseDeviceResponse(Context context, JSONObject jResponse) throws JSONException {
        JSONObject device = getJSONObject(jResponse, "device");
        // All three values are read with getString, and only the key goes through the hex
        // conversion.
        return new DeviceResult(getString(device, "urs_device_id"), getString(device, ""), StringUtils.fromHex(getString(device, "key")));
    }

    @Override
    public ArrayList<HostRecord> getPostFields(Context context) {
        ArrayList<HostRecord> postFields = new ArrayList<HostRecord>();
        postFields.add(new BasicNameValue("", AppInfo.getIdentifier(context)));
        // A null or empty remark is left out of the body rather than sent blank.
        if (!TextUtils.isEmpty(deviceRemark)) {
            postFields.add(new BasicNameValue("", this.deviceRemark));
        }
        // The device fields are appended last, after the identifier and the optional remark.
        postFields.addAll(DeviceParams.toPostFields(this.deviceInfo));
        return postFields;
    }

    @Override
    protected Object parseResponse(Context context, JSONObject response) throws JSONException {
        return parseDeviceResponse(context, response);
    }
}
