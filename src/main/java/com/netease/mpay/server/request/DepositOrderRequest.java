/*
 * Creates a deposit order for a game by POSTing to that game's deposit/orders path. getPostFields
 * sends the product, order number, subject and amount, and adds the extra info only when it is
 * non-empty. parseResponse hands the reply to parseDepositResponse, which wraps one string from
 * the reply's "order" object in a Token.
 */
package com.netease.mpay.server.request;

import android.content.Context;
import android.text.TextUtils;

import com.netease.mpay.server.response.Token;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DepositOrderRequest extends ApiRequest2 {
    String productId;
    String orderNo;
    String subject;
    int amount;
    String extraInfo;

    public DepositOrderRequest(String gameId, String productId, String orderNo, String subject, int amount, String extraInfo) {
        super(POST, "/games/" + gameId + "/deposit/orders");
        this.productId = productId;
        this.orderNo = orderNo;
        this.subject = subject;
        this.amount = amount;
        this.extraInfo = extraInfo;
    }

    protected Token parseDepositResponse(Context context, JSONObject jResponse) throws JSONException {
        // The enclosing "order" object is fetched with getJSONObject, while the value inside it is
        // read with optString.
        JSONObject order = getJSONObject(jResponse, "order");
        return new Token(optString(order, ""));
    }

    @Override
    public ArrayList<HostRecord> getPostFields(Context context) {
        ArrayList<HostRecord> postFields = new ArrayList<>();
        postFields.add(new BasicNameValue("", this.productId));
        postFields.add(new BasicNameValue("", this.orderNo));
        postFields.add(new BasicNameValue("", this.subject));
        // The amount is sent as its decimal text, so 600 becomes "600".
        postFields.add(new BasicNameValue("", this.amount + ""));
        // TextUtils.isEmpty treats null and "" alike, so missing extra info drops the field
        // instead of sending it blank.
        if (!TextUtils.isEmpty(this.extraInfo)) {
            postFields.add(new BasicNameValue("", extraInfo));
        }
        return postFields;
    }

    @Override
    protected Object parseResponse(Context context, JSONObject response) throws JSONException {
        Token token = parseDepositResponse(context, response);
        return token;
    }
}
