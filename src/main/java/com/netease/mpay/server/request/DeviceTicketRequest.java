/*
 * Asks the server for a device ticket. getPostFields sends the device id and the current time in
 * seconds, then appends a signature over those two fields that is keyed with the device key.
 * parseResponse wraps the reply's "ticket" string in a Token. The DeviceInfo must carry both
 * deviceId and deviceKey before getPostFields runs.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.Logger;
import com.netease.mpay.login.model.DeviceInfo;
import com.netease.mpay.server.response.Token;
import com.netease.mpay.widget.StringUtils;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceTicketRequest extends ApiRequest2 {

    DeviceInfo deviceInfo;

    public DeviceTicketRequest(DeviceInfo deviceInfo) {
        super(POST, "/api/devices/ticket");
        this.deviceInfo = deviceInfo;
    }

    protected Token parseTicketResponse(Context context, JSONObject response) throws JSONException {
        return new Token(getString(response, "ticket"));
    }

    @Override
    public ArrayList<HostRecord> getPostFields(Context context) {
        ArrayList<HostRecord> postFields = new ArrayList<>();
        postFields.add(new BasicNameValue("", this.deviceInfo.deviceId));
        // Milliseconds divided by 1000 give whole seconds, so 12345678 ms becomes 12345.
        postFields.add(new BasicNameValue("", String.valueOf(new Date().getTime() / 1000)));

        // Sign the sorted "name=value" fields, joined with '&', together with the device key
        List<String> signList = new ArrayList<>();
        for (HostRecord field : postFields) {
            String param = field.getHost() + "=" + field.getAddress();
            try {
                // Encoding with the default charset and decoding as UTF-8 keeps the text unchanged
                // where the default is UTF-8, as on Android. On failure the exception is only
                // logged and that field is left out of the signed text.
                signList.add(new String(param.getBytes(), "UTF-8"));
            } catch (UnsupportedEncodingException e2) {
                Logger.logException(e2);
            }
        }
        // Sorting the whole "name=value" strings makes the signature independent of the order in
        // which fields were added.
        Collections.sort(signList);
        StringBuilder sign = new StringBuilder();
        for (int i = 0; i < signList.size(); i++) {
            String item = signList.get(i);
            if (i != 0) {
                sign.append("&");
            }
            sign.append(item);
        }
        // The device key is appended as hex text directly after the last field, with no separator.
        String signStr = sign.toString() + StringUtils.toHex(this.deviceInfo.deviceKey);

        // The hex digest of the joined string is sent as one more field. It is added after
        // signing, so it is not part of its own input.
        String result = StringUtils.toHex(StringUtils.digest(signStr.getBytes()));
        postFields.add(new BasicNameValue("", result));
        return postFields;
    }

    @Override
    protected Object parseResponse(Context context, JSONObject response) throws JSONException {
        return parseTicketResponse(context, response);
    }
}
