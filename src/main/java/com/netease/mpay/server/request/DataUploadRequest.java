/*
 * Uploads data for a user and game, sending role info encrypted and reading an encrypted reply.
 * buildParams sends the user id, game id and session key in plain form. It then appends a Base64
 * AES-encrypted JSON envelope of the role map, only when that map is non-null. parseResponse
 * reverses this: it Base64-decodes and decrypts the result field and rebuilds a map from its
 * role_info object. The same payload bytes serve as the key in both directions.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.Logger;
import com.netease.mpay.server.response.ExtraParams;
import com.netease.mpay.widget.AesUtil;
import com.netease.mpay.widget.StringUtils;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DataUploadRequest extends ApiRequest2 {
    String userId;
    String gameId;
    String sessionKey;
    Map<String, String> roleInfo;
    /**
     * Used as the AES key both when encrypting in buildParams and when decrypting in
     * parseResponse, so a reply can only be read with the same bytes the request was built with.
     */
    byte[] payload;

    public DataUploadRequest(String userId, String gameId, byte[] payload, String sessionKey, Map<String, String> roleInfo) {
        super(POST, "/api/data/upload");
        this.userId = userId;
        this.gameId = gameId;
        this.payload = payload;
        this.sessionKey = sessionKey;
        this.roleInfo = roleInfo;
    }

    protected ExtraParams parseResponse(Context context, JSONObject response) throws JSONException {
        Map<String, String> roleInfo = new HashMap<String, String>();
        // getString may throw JSONException when result is absent, and that exception propagates
        // through parseResult.
        String resultBase64 = getString(response, "result");
        byte[] resultDecrypted = AesUtil.decrypt(StringUtils.decodeBase64(resultBase64), payload);
        // The decrypted bytes become a String in the platform default charset. The cast throws
        // ClassCastException if the decrypted text is not a JSON object.
        JSONObject jsonObject = (JSONObject) new JSONTokener(new String(resultDecrypted)).nextValue();
        JSONObject roleInfoJson = getJsonObject(jsonObject, "role_info");
        // Every key of role_info is copied into the map, with its value read through optString.
        for (Iterator<?> keys = roleInfoJson.keys(); keys.hasNext(); ) {
            String key = keys.next().toString();
            String value = optString(roleInfoJson, key);
            roleInfo.put(key, value);
        }
        return new ExtraParams(roleInfo);
    }

    @Override
    public ArrayList<HostRecord> buildParams(Context context) {
        ArrayList<HostRecord> params = new ArrayList<HostRecord>();
        params.add(new BasicNameValue("", userId));
        params.add(new BasicNameValue("", gameId));
        params.add(new BasicNameValue("", sessionKey));
        // With a null map only three records are sent. With an empty map the envelope is still
        // sent, holding an empty role_info object.
        if (this.roleInfo != null) {
            JSONObject exRole = new JSONObject();
            Set<String> keys = this.roleInfo.keySet();
            try {
                for (String key : keys) {
                    // Entries whose value is null are skipped, so they never appear in the
                    // encrypted object.
                    if (this.roleInfo.get(key) != null) {
                        exRole.put(key, this.roleInfo.get(key));
                    }
                }
                JSONObject roleInfoJson = new JSONObject();
                // The envelope looks like {"type":"role_info","role_info":{...}}, and its JSON
                // text is what gets encrypted.
                roleInfoJson.put("type", "role_info");
                roleInfoJson.put("role_info", exRole);
                // getBytes uses the platform default charset. The ciphertext is Base64-encoded so
                // it can travel as a string record.
                String encryptedExtraRole = StringUtils.encodeBase64(AesUtil.encrypt(roleInfoJson.toString().getBytes(), payload));
                params.add(new BasicNameValue("", encryptedExtraRole));
            } catch (JSONException ex) {
                Logger.log(ex);
            }
        }
        return params;
    }

    @Override
    protected Object parseResult(Context context, JSONObject jsonObject) throws JSONException {
        return parseResponse(context, jsonObject);
    }
}
