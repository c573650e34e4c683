/*
 * Builds the parameter list for a contract signing call whose endpoint and fields come from
 * ContractRequest. The list has three records: a leading fixed record, then the order id, then the
 * contract id.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

public class ContractSignRequest extends ContractRequest {

    public ContractSignRequest(String orderId,
                               String contractId,
                               String userToken,
                               String qrcodeToken) {
        super(orderId, contractId, userToken, qrcodeToken);
    }

    @Override
    public ArrayList<HostRecord> buildParams(Context context) {
        // orderId and contractId below are fields set by the ContractRequest constructor from the
        // values passed in here.
        ArrayList<HostRecord> params = new ArrayList<HostRecord>();
        params.add(new BasicNameValue("", ""));
        params.add(new BasicNameValue("", orderId));
        params.add(new BasicNameValue("", contractId));
        return params;
    }
}
