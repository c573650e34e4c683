package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.response.urslogin.EmailRelatedMobile;
import com.netease.mpay.server.response.urslogin.UrsLoginResponse;
import com.netease.mpay.widget.StringUtils;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** The mobile numbers bound to a mail (URS) account, to send its sign-in SMS to. */
public class UrsLoginRequest extends ApiRequest2 {
    private final String username;

    public UrsLoginRequest(String gameId, String username) {
        super(POST, "/games/" + gameId + "/urs/related_mobiles");
        this.username = username;
    }

    @Override
    public ArrayList<HostRecord> buildParams(Context context) {
        ArrayList<HostRecord> fields = new ArrayList<HostRecord>();
        fields.add(new BasicNameValue("", username));
        return fields;
    }

    @Override
    protected Object parseResponse(Context context, JSONObject response) throws JSONException {
        UrsLoginResponse urs = new UrsLoginResponse();
        JSONArray mobiles = optJSONArray(response, "mobiles");
        if (mobiles != null) {
            for (int i = 0; i < mobiles.length(); i++) {
                String mobile = mobiles.getString(i);
                urs.relatedMobiles.add(new EmailRelatedMobile(mobile, StringUtils.getDisplayPhone(mobile)));
            }
        }
        return urs;
    }
}
