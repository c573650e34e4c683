package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.response.ExtendedVerifyFlags;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import org.json.JSONObject;

import java.util.ArrayList;

/** The checks an account's binding still needs on this device, with how they are shown. */
public class BindInfoRequest extends ApiRequest2 {
    private final String bindInfo;
    private final String token;

    public BindInfoRequest(String deviceId, String bindInfo, String token) {
        super(GET, "/api/devices/" + deviceId + "/account/bind_flags");
        this.bindInfo = bindInfo;
        this.token = token;
    }

    @Override
    public ArrayList<HostRecord> buildParams(Context context) {
        ArrayList<HostRecord> fields = new ArrayList<HostRecord>();
        fields.add(new BasicNameValue("", bindInfo));
        fields.add(new BasicNameValue("", token));
        return fields;
    }

    @Override
    protected Object parseResponse(Context context, JSONObject response) {
        ExtendedVerifyFlags flags = new ExtendedVerifyFlags();
        flags.required = optBoolean(response, "required");
        flags.skippable = optBoolean(response, "skippable");
        flags.passed = optBoolean(response, "passed");
        flags.level = optInt(response, "level");
        flags.showTips = optBoolean(response, "show_tips");
        flags.showDialog = optBoolean(response, "show_dialog");
        flags.extraFlag = optBoolean(response, "extra");
        flags.verifiedFlag = optBoolean(response, "verified");
        flags.emailBound = optBoolean(response, "email_bound");
        return flags;
    }
}
