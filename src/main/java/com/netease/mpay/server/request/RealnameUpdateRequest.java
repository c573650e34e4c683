/*
 * Submits a real-name change with a POST to the update_by_token endpoint. It sends the new and old
 * name and id card, the phone, and optional extra and SMS values, and parseResult forwards the
 * reply to parseResponse to build a StatusResponse.
 */
package com.netease.mpay.server.request;

import android.content.Context;
import android.text.TextUtils;

import com.netease.mpay.server.response.StatusResponse;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RealnameUpdateRequest extends ApiRequest2 {

    String token;
    String realName;
    String idCard;
    String oldRealName;
    String oldIdCard;
    String phone;
    String smsCode;
    String extraCode;
    String extraInfo;

    /**
     * The last three parameters come in the order extraCode, extraInfo, smsCode, which differs
     * from the field order above, so callers must follow this signature rather than the field
     * order.
     */
    public RealnameUpdateRequest(String token, String realName, String idCard,
                                 String oldRealName, String oldIdCard, String phone,
                                 String extraCode, String extraInfo, String smsCode) {
        super(POST, "/api/users/realname/update_by_token");
        this.token = token;
        this.realName = realName;
        this.idCard = idCard;
        this.oldRealName = oldRealName;
        this.oldIdCard = oldIdCard;
        this.phone = phone;
        this.smsCode = smsCode;
        this.extraCode = extraCode;
        this.extraInfo = extraInfo;
    }

    protected StatusResponse parseResponse(Context context, JSONObject data) throws JSONException {
        StatusResponse ret = new StatusResponse();
        // getString throws JSONException when realname_type is absent, and that value, not a
        // human-readable message, is what gets stored in message.
        ret.message = data.getString("realname_type");
        ret.success = data.optBoolean("");
        return ret;
    }

    @Override
    public ArrayList<HostRecord> buildFormFields(Context context) {
        ArrayList<HostRecord> params = new ArrayList<HostRecord>();
        params.add(new BasicNameValue("", token));
        params.add(new BasicNameValue("", realName));
        params.add(new BasicNameValue("", idCard));
        params.add(new BasicNameValue("", oldRealName));
        params.add(new BasicNameValue("", oldIdCard));
        params.add(new BasicNameValue("", phone));
        // extraCode travels only together with extraInfo: it is added whenever extraInfo is
        // non-empty, even if extraCode itself is empty, and is dropped otherwise.
        if (!TextUtils.isEmpty(extraInfo)) {
            params.add(new BasicNameValue("", extraInfo));
            params.add(new BasicNameValue("", extraCode));
        }
        // A null or empty smsCode leaves that field out entirely, so the list holds six to nine
        // entries.
        if (!TextUtils.isEmpty(smsCode)) {
            params.add(new BasicNameValue("", smsCode));
        }
        return params;
    }

    @Override
    protected Object parseResult(Context context, JSONObject data) throws JSONException {
        return parseResponse(context, data);
    }
}
