/*
 * Sends a POST to the contract priority endpoint with no parsed result, which is why the type
 * argument is Void. The constructor only stores the order id, contract id, user token and
 * priority. buildParams later turns them into four name-value records, always in that order.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

public class ContractPriorityRequest extends ApiRequest2<Void> {

    String orderId;
    String contractId;
    String userToken;
    int priority;

    public ContractPriorityRequest(String orderId,
                                   String contractId,
                                   String userToken,
                                   int priority) {
        super(POST, "/api/contract/priority");
        this.orderId = orderId;
        this.contractId = contractId;
        this.userToken = userToken;
        this.priority = priority;
    }

    @Override
    public ArrayList<HostRecord> buildParams(Context context) {
        // A fresh list is built on every call, so calling buildParams twice gives two separate
        // lists with the same four records.
        ArrayList<HostRecord> params = new ArrayList<HostRecord>();
        params.add(new BasicNameValue("", orderId));
        params.add(new BasicNameValue("", contractId));
        params.add(new BasicNameValue("", userToken));
        // The int priority is sent as its decimal string, so a priority of 3 goes out as "3".
        params.add(new BasicNameValue("", String.valueOf(priority)));
        return params;
    }
}
