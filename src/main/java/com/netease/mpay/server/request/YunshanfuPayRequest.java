/*
 * Starts a Yunshanfu payment for a game order. It POSTs the merchant id and payer number to the
 * order's yunshanfu path and returns the reply's order pay_data wrapped in a Token.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.response.Token;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class YunshanfuPayRequest extends ApiRequest2 {
    String merchantId;
    String payerNo;

    public YunshanfuPayRequest(String gameId, String merchantId, String payerNo, String order_id) {
        // For gameId g1 and order_id o9, the path is /games/g1/orders/o9/payments/yunshanfu.
        super(POST, "/games/" + gameId + "/orders/" + order_id + "/payments/yunshanfu");
        this.merchantId = merchantId;
        this.payerNo = payerNo;
    }

    protected Token parsePayResponse(Context context, JSONObject jResponse) throws JSONException {
        Token token = null;
        JSONObject order = getJSONObject(jResponse, "order");
        // The enclosing order object is read with getJSONObject, while pay_data inside it is read
        // with optString.
        token = new Token(optString(order, "pay_data"));
        return token;
    }

    @Override
    public ArrayList<HostRecord> getPostFields(Context context) {
        ArrayList<HostRecord> postFields = new ArrayList<HostRecord>();
        postFields.add(new BasicNameValue("", this.merchantId));
        postFields.add(new BasicNameValue("", this.payerNo));
        return postFields;
    }

    @Override
    protected Object parseResponse(Context context, JSONObject response) throws JSONException {
        Token token = parsePayResponse(context, response);
        return token;
    }
}
