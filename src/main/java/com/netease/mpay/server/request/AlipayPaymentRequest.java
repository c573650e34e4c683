/*
 * Builds a GET request for the payments resource of one order in one game and sends the account
 * and secret as form fields. parseResponse hands the JSON reply to parseAlipayParams. That method
 * reads the nested "order" object and wraps its "alipay_params" text in a Token.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.response.Token;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayPaymentRequest extends ApiRequest2 {

    String account;
    String secret;
    
    public AlipayPaymentRequest(String gameId, String account, String secret, String orderId) {
        super(GET, "/games/" + gameId + "/orders/" + orderId + "/payments");
        this.account = account;
        this.secret = secret;
    }
    
    /**
     * The throws clause lets a malformed reply leave parseResponse as a JSONException instead of
     * yielding a Token.
     */
    protected Token parseAlipayParams(Context ctx, JSONObject jObj) throws JSONException {
        JSONObject order = getJsonObject(jObj, "order");
        return new Token(optString(order, "alipay_params"));
    }

    @Override
    protected Object parseResponse(Context ctx, JSONObject parent) throws JSONException {
        return parseAlipayParams(ctx, parent);
    }

    @Override
    public ArrayList<HostRecord> buildFields(Context ctx) {
        ArrayList<HostRecord> fields = new ArrayList<HostRecord>();
        fields.add(new BasicNameValue("", ""));
        fields.add(new BasicNameValue("", account));
        fields.add(new BasicNameValue("", secret));
        return fields;
    }
}
