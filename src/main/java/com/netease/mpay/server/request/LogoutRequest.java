/*
 * Logs a user out by POSTing to a path built from the game, device and SDK user id. buildFields
 * wraps the token in a JSON object and AES-encrypts that object's bytes with the given key. It
 * then sends the text form from StringUtils.encodeBytes as the single field.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.widget.AesUtil;
import com.netease.mpay.widget.StringUtils;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class LogoutRequest extends ApiRequest2<Void> {

    String token;
    byte[] encryptKey;

    public LogoutRequest(String gameId, String deviceId, byte[] key, String token, String sdkUid) {
        super(POST, "/games/" + gameId + "/devices/" + deviceId + "/users/" + sdkUid + "/logout");
        this.token = token;
        this.encryptKey = key;
    }
    
    @Override
    public ArrayList<HostRecord> buildFields(Context ctx) {
        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("token", token);
        
        JSONObject jObj = new JSONObject(hm);

        // getBytes() uses the platform default charset, which on Android is UTF-8.
        byte[] encrypted = AesUtil.encrypt(jObj.toString().getBytes(), encryptKey);
        String encryptedB64 = StringUtils.encodeBytes(encrypted);

        ArrayList<HostRecord> fields = new ArrayList<HostRecord>();
        fields.add(new BasicNameValue("", encryptedB64));
        return fields;
    }
    
}
