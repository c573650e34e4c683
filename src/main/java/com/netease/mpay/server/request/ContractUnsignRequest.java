/*
 * Sends a POST to the contract unsign endpoint and parses no result, which is why the type
 * argument is Void. The stored order, contract, user token and unsign type become four records in
 * that fixed order.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

public class ContractUnsignRequest extends ApiRequest2<Void> {

    String orderId;
    String contractId;
    String userToken;
    int unsignType;

    public ContractUnsignRequest(String orderId,
                                 String contractId,
                                 String userToken,
                                 int unsignType) {
        super(POST, "/api/contract/unsign");
        this.orderId = orderId;
        this.contractId = contractId;
        this.userToken = userToken;
        this.unsignType = unsignType;
    }

    @Override
    public ArrayList<HostRecord> buildParams(Context context) {
        ArrayList<HostRecord> params = new ArrayList<HostRecord>();
        params.add(new BasicNameValue("", orderId));
        params.add(new BasicNameValue("", contractId));
        params.add(new BasicNameValue("", userToken));
        // unsignType is sent as its decimal string, so a type of 2 goes out as "2".
        params.add(new BasicNameValue("", String.valueOf(unsignType)));
        return params;
    }
}
