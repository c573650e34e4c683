/*
 * Sends the sign token and pay token with a POST to a payment path built from the game and order
 * ids. The reply body is not read, and parsing always yields null.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

import org.json.JSONObject;

public class SignPayRequest extends ApiRequest2 {

    String signToken;
    String payToken;

    public SignPayRequest(String gameId, String signToken, String payToken, String orderId) {
        // gameId and orderId are used only in this path and are not stored, so they cannot be
        // added to the parameters later.
        super(POST, "/games/" + gameId + "/orders/" + orderId + "/payments/signpay");
        this.signToken = signToken;
        this.payToken = payToken;
    }

    protected Void parseResponse(Context context, JSONObject response) {
        // The reply JSON is ignored, and every call returns null.
        return null;
    }

    @Override
    public ArrayList<HostRecord> buildParams(Context context) {
        ArrayList<HostRecord> params = new ArrayList<HostRecord>();
        params.add(new BasicNameValue("", signToken));
        params.add(new BasicNameValue("", payToken));
        return params;
    }

    @Override
    protected Object parseResult(Context context, JSONObject jsonObject) {
        return parseResponse(context, jsonObject);
    }
}
