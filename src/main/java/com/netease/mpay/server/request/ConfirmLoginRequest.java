/*
 * Builds the POST that confirms a scanned QR-code login. It sends the qrcode, the device id and
 * the app id, then an optional extra code, then any key-value pairs unpacked from a JSON object
 * string. The constructor only stores values, and buildParams turns them into the parameter list.
 */
package com.netease.mpay.server.request;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.netease.mpay.Logger;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

public class ConfirmLoginRequest extends ApiRequest2<Void>{

    String qrcode;
    String deviceId;
    String appId;
    String extraCode;
    /**
     * Expected to hold a JSON object as text, whose entries become extra parameters.
     */
    String extraParams;

    public ConfirmLoginRequest(String qrcode, String deviceId, String appId, String extraCode, String extraParams){
        super(POST, "/api/qrcode/confirm_login");
        this.qrcode = qrcode;
        this.deviceId = deviceId;
        this.appId = appId;
        this.extraCode = extraCode;
        this.extraParams = extraParams;
    }

    @Override
    public ArrayList<HostRecord> buildParams(Context context) {
        ArrayList<HostRecord> params = new ArrayList<>();
        params.add(new BasicNameValue("", qrcode));
        params.add(new BasicNameValue("", deviceId));
        params.add(new BasicNameValue("", appId));
        // A null or empty extra code is left out of the request.
        if (!TextUtils.isEmpty(extraCode)){
            params.add(new BasicNameValue("", extraCode));
        }
        if (!TextUtils.isEmpty(extraParams)){
            try {
                // If this text is not a JSON object, the exception is logged and swallowed, so
                // only the fixed fields above go out.
                JSONObject extraParamsObj = new JSONObject(extraParams);
                Iterator<String> keys = extraParamsObj.keys();
                //noinspection WhileLoopReplaceableByForEach
                while (keys.hasNext()){
                    String k = keys.next();
                    Object v = extraParamsObj.get(k);
                    if (v != null){
                        // Each entry is sent under its own key with its value as text, so {"a":1}
                        // adds the pair a = "1".
                        params.add(new BasicNameValue(k, v.toString()));
                    }
                }
            } catch (JSONException e) {
                Logger.log(e);
            } catch (Exception e) {
                Logger.log(e);
            }

        }
        return params;
    }
}
