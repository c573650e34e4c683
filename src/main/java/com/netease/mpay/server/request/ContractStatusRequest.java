/*
 * Asks with a GET whether a contract is signed. buildParams sends the order, contract and user
 * token. parseResult passes the reply to parseResponse, which reduces it to a single
 * BooleanResponse.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.response.BooleanResponse;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ContractStatusRequest extends ApiRequest2 {

    String orderId;
    String contractId;
    String userToken;

    public ContractStatusRequest(String orderId, String contractId, String userToken) {
        super(GET, "/api/contract/query");
        this.orderId = orderId;
        this.contractId = contractId;
        this.userToken = userToken;
    }

    protected BooleanResponse parseResponse(Context context, JSONObject response) throws JSONException {
        // Only an is_sign of exactly 1 counts as signed, so 0, 2 or any other number gives false.
        // getInt is the variant that may throw JSONException, and parseResult passes that
        // exception on rather than catching it.
        return new BooleanResponse(1 == getInt(response, "is_sign"));
    }

    @Override
    public ArrayList<HostRecord> buildParams(Context context) {
        ArrayList<HostRecord> params = new ArrayList<HostRecord>();
        params.add(new BasicNameValue("", orderId));
        params.add(new BasicNameValue("", contractId));
        params.add(new BasicNameValue("", userToken));
        return params;
    }

    @Override
    protected Object parseResult(Context context, JSONObject jsonObject) throws JSONException {
        return parseResponse(context, jsonObject);
    }
}
