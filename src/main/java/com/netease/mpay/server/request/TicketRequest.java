package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.response.PayMethods;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Redeems a pay ticket of the device; the reply lists the pay methods the ticket allows. */
public class TicketRequest extends ApiRequest2<PayMethods> {
    private final String deviceId;
    private final String ticket;

    public TicketRequest(String gameId, String deviceId, String ticket) {
        super(POST, "/games/" + gameId + "/pay/ticket");
        this.deviceId = deviceId;
        this.ticket = ticket;
    }

    @Override
    void fillPostFields(ArrayList<HostRecord> fields) {
        fields.add(new BasicNameValue("", deviceId));
        fields.add(new BasicNameValue("", ticket));
    }

    @Override
    protected Object parseResult(Context context, JSONObject response) throws JSONException {
        PayMethods methods = new PayMethods();
        methods.methods = new ArrayList<PayMethods.PayMethod>();
        JSONArray list = optJSONArray(response, "methods");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            PayMethods.PayMethod method = PayMethods.create(optString(item, "type"));
            if (method != null) {
                method.fromJson(item);
                methods.methods.add(method);
            }
        }
        methods.count = methods.methods.size();
        return methods;
    }
}
