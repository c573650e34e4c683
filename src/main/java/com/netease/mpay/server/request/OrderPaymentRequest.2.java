package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.response.Token;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderPaymentRequest extends ApiRequest2 {
    String orderId;
    String userToken;

    public OrderPaymentRequest(String gameId, String orderId, String proof, String argOrderId) {
        super(0, "/games/" + gameId + "/orders/" + argOrderId + "/payments");

        this.orderId = orderId;
        this.userToken = proof;
    }

    protected Token parseResponse(Context context, JSONObject result) throws JSONException {
        JSONObject order = getJsonObject(result, "order");
        String serial = optString(order, "serial");
        return new Token(serial);
    }

    @Override
    public ArrayList<HostRecord> buildParams(Context context) {
        ArrayList<HostRecord> records = new ArrayList<HostRecord>();
        records.add(new BasicNameValue("", ""));
        records.add(new BasicNameValue("", orderId));
        records.add(new BasicNameValue("", userToken));
        return records;
    }

    @Override
    protected Object parseResult(Context context, JSONObject jsonObject) throws JSONException {
        return parseResponse(context, jsonObject);
    }
}
