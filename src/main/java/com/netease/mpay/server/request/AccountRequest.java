package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.response.VerifyFlags;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import org.json.JSONObject;

import java.util.ArrayList;

/** Which checks a signed-in account still has to pass on this device. */
public class AccountRequest extends ApiRequest2 {
    private final String token;
    private final String mode;
    private final boolean refresh;

    public AccountRequest(String deviceId, String token, String mode, boolean refresh) {
        super(GET, "/api/devices/" + deviceId + "/account/verify_flags");
        this.token = token;
        this.mode = mode;
        this.refresh = refresh;
    }

    @Override
    public ArrayList<HostRecord> buildParams(Context context) {
        ArrayList<HostRecord> fields = new ArrayList<HostRecord>();
        fields.add(new BasicNameValue("", token));
        fields.add(new BasicNameValue("", mode));
        fields.add(new BasicNameValue("", refresh ? "1" : "0"));
        return fields;
    }

    @Override
    protected Object parseResponse(Context context, JSONObject response) {
        VerifyFlags flags = new VerifyFlags();
        flags.required = optBoolean(response, "required");
        flags.skippable = optBoolean(response, "skippable");
        flags.passed = optBoolean(response, "passed");
        return flags;
    }
}
