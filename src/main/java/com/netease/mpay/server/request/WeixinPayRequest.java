/*
 * Starts a WeChat Pay payment for a game order by POSTing the creator's account, token and
 * agreement flag to the order's weixinpay path. The reply's trade_type chooses the result. A value
 * of 2 gives a StringPair of the H5 pay URL and deeplink pattern, 4 gives WeixinPayParams built
 * from the SDK parameters, and any other value fails with the localized server error.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.R;
import com.netease.mpay.server.response.StringPair;
import com.netease.mpay.server.response.TypedResponse;
import com.netease.mpay.server.response.WeixinPayParams;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WeixinPayRequest extends ApiRequest2 {
    String account;
    String accountToken;
    boolean confirmed;

    public WeixinPayRequest(String gameId, String creator, String creator_token, String order_id, boolean agreed) {
        // For gameId g1 and order_id o9, the path is /games/g1/orders/o9/payments/weixinpay.
        super(POST, new StringBuilder().append("/games/").append(gameId).append("/orders/").append(order_id).append("/payments/weixinpay").toString());
        this.account = creator;
        this.accountToken = creator_token;
        this.confirmed = agreed;
    }

    protected TypedResponse parsePayResponse(Context context, JSONObject jResponse) throws JSONException {
        TypedResponse response = null;
        int payWay = getInt(jResponse, "trade_type");
        if (2 == payWay) {
            JSONObject h5Params = getJSONObject(jResponse, "h5_params");
            // The pay URL comes first in the pair and the deeplink pattern second.
            response = new StringPair(getString(h5Params, "pay_url"), getString(h5Params, "deeplink_pattern"));
        } else if (4 == payWay) {
            JSONObject sdkParams = getJSONObject(jResponse, "sdk_params");
            // The seven SDK values are passed in this order: app id, partner id, prepay id,
            // package, nonce, timestamp, sign. Each is read with getString, like the H5 fields.
            response = new WeixinPayParams(getString(sdkParams, "app_id"), getString(sdkParams, "partner_id"), getString(sdkParams, "prepay_id"), getString(sdkParams, "package_value"), getString(sdkParams, "nonce_str"), getString(sdkParams, "time_stamp"), getString(sdkParams, "sign"));
        } else {
            // An unknown trade type is reported as a JSONException, so callers handle it like a
            // malformed reply. Loading the message requires a non-null Context.
            throw new JSONException(context.getString(R.string.netease_mpay__network_err_server));
        }
        return response;
    }

    @Override
    public ArrayList<HostRecord> getPostFields(Context context) {
        ArrayList<HostRecord> postFields = new ArrayList<HostRecord>();
        postFields.add(new BasicNameValue("", this.account));
        postFields.add(new BasicNameValue("", this.accountToken));
        postFields.add(new BasicNameValue("", confirmed ? "" : ""));
        return postFields;
    }

    @Override
    protected Object parseResponse(Context context, JSONObject response) throws JSONException {
        TypedResponse ret = parsePayResponse(context, response);
        return ret;
    }
}
