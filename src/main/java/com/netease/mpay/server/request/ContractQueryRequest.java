/*
 * Queries a contract's QR-code state with a GET. buildParams sends the order, contract, merchant
 * and user token as four records. When the reply arrives, parseResult hands the JSON to
 * parseResponse, which packs two integer status fields into a Range.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.response.Range;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

import org.json.JSONObject;

public class ContractQueryRequest extends ApiRequest2 {

    String orderId;
    String contractId;
    String merchantId;
    String userToken;

    public ContractQueryRequest(String orderId, String contractId, String merchantId, String userToken) {
        super(GET, "/api/qrcode/contract/query");
        this.orderId = orderId;
        this.contractId = contractId;
        this.merchantId = merchantId;
        this.userToken = userToken;
    }

    protected Range parseResponse(Context context, JSONObject response) {
        // Both codes are read with the opt helper rather than a throwing getter. qrcode_status
        // becomes the Range's first value and sign_status its second, so swapping them here would
        // swap their meaning for every caller.
        return new Range(optInt(response, "qrcode_status"), optInt(response, "sign_status"));
    }

    @Override
    public ArrayList<HostRecord> buildParams(Context context) {
        ArrayList<HostRecord> params = new ArrayList<HostRecord>();
        params.add(new BasicNameValue("", orderId));
        params.add(new BasicNameValue("", contractId));
        params.add(new BasicNameValue("", merchantId));
        params.add(new BasicNameValue("", userToken));
        return params;
    }

    @Override
    protected Object parseResult(Context context, JSONObject jsonObject) {
        // Bridges the untyped parseResult hook to the typed parser. ApiRequest2 is used raw here,
        // so the Range goes back as a plain Object.
        return parseResponse(context, jsonObject);
    }
}
