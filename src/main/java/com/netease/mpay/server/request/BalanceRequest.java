package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.response.BalanceResponse;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import org.json.JSONObject;

import java.util.ArrayList;

/** An account's balance, real-name status or real-name confirmation, by the type asked for. */
public class BalanceRequest extends ApiRequest2 {
    /** What the request asks for. */
    public abstract static class BalanceType {
        final String path;

        BalanceType(String path) {
            this.path = path;
        }
    }

    public static class BalanceTypeUser extends BalanceType {
        public BalanceTypeUser() {
            super("balance");
        }
    }

    public static class BalanceTypeRealname extends BalanceType {
        public BalanceTypeRealname() {
            super("realname_status");
        }
    }

    public static class BalanceTypeConfirm extends BalanceType {
        public BalanceTypeConfirm() {
            super("realname_confirm");
        }
    }

    private final String uid;
    private final String token;

    public BalanceRequest(String gameId, String deviceId, String uid, String token, BalanceType type) {
        super(GET, "/games/" + gameId + "/devices/" + deviceId + "/users/" + uid + "/" + type.path);
        this.uid = uid;
        this.token = token;
    }

    @Override
    public ArrayList<HostRecord> buildParams(Context context) {
        ArrayList<HostRecord> fields = new ArrayList<HostRecord>();
        fields.add(new BasicNameValue("", uid));
        fields.add(new BasicNameValue("", token));
        return fields;
    }

    @Override
    protected Object parseResponse(Context context, JSONObject response) {
        BalanceResponse balance = new BalanceResponse();
        balance.balance = optLong(response, "balance");
        balance.realnameStatus = optInt(response, "realname_status");
        balance.statusText = optString(response, "status_text");
        balance.statusExtra = optString(response, "status_extra");
        balance.confirmed = optBoolean(response, "confirmed");
        balance.value = optString(response, "message");
        return balance;
    }
}
