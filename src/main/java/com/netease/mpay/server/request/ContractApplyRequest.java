/*
 * Builds a GET request to the contract apply endpoint and maps its JSON reply to a PayAction. It
 * follows the same pattern as the apply-and-pay request but sends a numeric pay type instead of an
 * amount and pay channel: buildFormFields sends the four stored inputs, and parseResult forwards
 * the reply to parseResponse.
 */
package com.netease.mpay.server.request;

import android.content.Context;
import android.text.TextUtils;

import com.netease.mpay.R;
import com.netease.mpay.server.response.PayAction;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ContractApplyRequest extends ApiRequest2 {
    String token;
    String contractId;
    String signType;
    int payType;

    public ContractApplyRequest(String token, String contractId, String signType, int payType) {
        super(GET, "/api/contract/apply");
        this.token = token;
        this.contractId = contractId;
        this.signType = signType;
        this.payType = payType;
    }

    /**
     * Returns a URL action when sign_url is non-empty, or else a QR action when both qrcode_url
     * and qrcode_uid are non-empty. With neither, it throws a JSONException carrying the string
     * resource for a server network error, so callers never receive null.
     */
    protected PayAction parseResponse(Context context, JSONObject data) throws JSONException {
        PayAction action = null;

        String contractUrl = optString(data, "sign_url");
        if (!TextUtils.isEmpty(contractUrl)) {
            action = new PayAction.UrlAction(contractUrl);
        } else {
            String qrCodeUrl = optString(data, "qrcode_url");
            String qrCodeId = optString(data, "qrcode_uid");
            if (!TextUtils.isEmpty(qrCodeUrl) && !TextUtils.isEmpty(qrCodeId)) {
                action = new PayAction.QrAction(qrCodeUrl, qrCodeId);
            } else {
                throw new JSONException(context.getString(R.string.netease_mpay__network_err_server));
            }
        }

        return action;
    }

    @Override
    public ArrayList<HostRecord> buildFormFields(Context context) {
        ArrayList<HostRecord> formFields = new ArrayList<HostRecord>();
        formFields.add(new BasicNameValue("", token));
        formFields.add(new BasicNameValue("", contractId));
        formFields.add(new BasicNameValue("", signType));
        // payType goes out as decimal text, for example 2 as "2".
        formFields.add(new BasicNameValue("", String.valueOf(payType)));
        return formFields;
    }

    @Override
    protected Object parseResult(Context context, JSONObject data) throws JSONException {
        return parseResponse(context, data);
    }
}
