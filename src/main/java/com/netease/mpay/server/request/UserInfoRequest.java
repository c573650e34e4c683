package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.response.UserDataResponse;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import org.json.JSONObject;

import java.util.ArrayList;

/** The signed-in user's data on this device (ids, switches, role, balance), asked for with the device key. */
public class UserInfoRequest extends ApiRequest2 {
    private final String deviceKey;

    public UserInfoRequest(String gameId, String deviceKey) {
        super(GET, "/games/" + gameId + "/user_data");
        this.deviceKey = deviceKey;
    }

    @Override
    public ArrayList<HostRecord> buildParams(Context context) {
        ArrayList<HostRecord> fields = new ArrayList<HostRecord>();
        fields.add(new BasicNameValue("", deviceKey));
        return fields;
    }

    @Override
    protected Object parseResponse(Context context, JSONObject response) {
        UserDataResponse data = new UserDataResponse();
        data.uid = optString(response, "uid");
        data.accountId = optString(response, "account_id");
        data.statEnabled = optBoolean(response, "stat_enabled");
        data.needVerify = optBoolean(response, "need_verify");
        data.netTestReportEnabled = optBoolean(response, "net_test_report_enabled");
        data.smsLogin = optBoolean(response, "sms_login");
        data.roleName = optString(response, "role_name");
        data.roleValue = optString(response, "role_value");
        data.lastTimestamp = optLong(response, "last_timestamp");
        data.balance = optLong(response, "balance");
        data.balanceUpdated = optBoolean(response, "balance_updated");
        data.balanceTtl = optLong(response, "balance_ttl");
        return data;
    }
}
