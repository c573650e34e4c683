/*
 * Fetches mobile-login info for an account and session with a GET and maps the reply into a
 * SettingsResponse. buildFields sends the account, the session id and the encoded key seed unless
 * skipEncrypt is set. parseLoginInfo copies the registered flag and the two agreement texts. It
 * then walks "allow_methods" to record which of method codes 1 and 2 are allowed.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.ErrorCodes;
import com.netease.mpay.server.response.SettingsResponse;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MobileLoginInfoRequest extends ApiRequest2 {
    String account;
    String sessionId;
    String key;
    boolean skipEncrypt;

    public MobileLoginInfoRequest(String account, String sessionId, String keySeed, boolean skip) {
        super(GET, "/api/users/login/mobile2/info"); 
        this.account = account;
        this.sessionId = sessionId;
        this.key = keySeed;
        this.skipEncrypt = skip;
    }

    protected SettingsResponse parseLoginInfo(Context ctx, JSONObject jObj) {
        SettingsResponse data = new SettingsResponse();
        data.registered = optBoolean(jObj, "registered");
        data.regAgreement = optString(jObj, "reg_agreement");
        data.privacyAgreement = optString(jObj, "privacy_agreement");
        
        // the first recognised method in the list becomes the preferred one
        JSONArray methods = optJsonArray(jObj, "allow_methods");
        // A missing array leaves the allow flags and preferredMethod untouched.
        if (methods != null) {
            for (int i = 0; i < methods.length(); i++) {
                // optInt gives 0 for non-numeric entries, so they match neither branch and are
                // ignored; for example [3, 2, 1] sets both flags and prefers 2, provided
                // preferredMethod starts at -1.
                int method = methods.optInt(i);
                if (1 == method) {
                    data.allowsMethodOne = true;
                    if (-1 == data.preferredMethod) {
                        data.preferredMethod = method;
                    }
                } else if (2 == method) {
                    data.allowsMethodTwo = true;
                    if (-1 == data.preferredMethod) {
                        data.preferredMethod = method;
                    }
                }
            }
        }
        return data;
    }

    @Override
    public ArrayList<HostRecord> buildFields(Context ctx) {
        ArrayList<HostRecord> fields = new ArrayList<HostRecord>();
        fields.add(new BasicNameValue("", account));
        fields.add(new BasicNameValue("", sessionId));
        // skipEncrypt swaps the encoded key out while still sending three fields.
        fields.add(new BasicNameValue("", skipEncrypt ? "" :ErrorCodes.encodeKey(key)));
        return fields;
    }

    @Override
    protected Object parseResponse(Context ctx, JSONObject parent) {
        return parseLoginInfo(ctx, parent);
    }
}
