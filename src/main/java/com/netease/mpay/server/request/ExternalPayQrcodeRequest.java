/*
 * Requests a QR code for paying an external order. getPostFields sends the app id, order number,
 * description, amount and a constant 3. parseResponse builds a StatusInfo holding the QR icon URL,
 * the polling interval and the scanner name.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.response.StatusInfo;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

import org.json.JSONObject;

public class ExternalPayQrcodeRequest extends ApiRequest2 {

    String appId;
    String orderNo;
    String payDesc;
    int amount;

    public ExternalPayQrcodeRequest(String appId, String orderNo, String payDesc, int amount) {
        super(GET, "/api/qrcode/create_external_pay");
        this.appId = appId;
        this.orderNo = orderNo;
        this.payDesc = payDesc;
        this.amount = amount;
    }

    protected StatusInfo parseQrcodeResponse(Context context, JSONObject response) {
        StatusInfo status = new StatusInfo();
        status.qrcodeIconUrl = optString(response, "qrcode_icon_url");
        long interval = optLong(response, "query_interval");
        // The reply gives the interval in seconds and the caller gets milliseconds, so 2 becomes
        // 2000.
        status.queryInterval = 1000 * interval;
        status.scannerName = optString(response, "scanner_name");
        return status;
    }

    @Override
    public ArrayList<HostRecord> getPostFields(Context context) {
        ArrayList<HostRecord> postFields = new ArrayList<HostRecord>();
        postFields.add(new BasicNameValue("", this.appId));
        postFields.add(new BasicNameValue("", this.orderNo));
        postFields.add(new BasicNameValue("", this.payDesc));
        postFields.add(new BasicNameValue("", String.valueOf(this.amount)));
        // The constant is sent as the text "3", the same value LoginQrcodeRequest sends.
        postFields.add(new BasicNameValue("", String.valueOf(3)));
        return postFields;
    }

    @Override
    protected Object parseResponse(Context context, JSONObject response) {
        StatusInfo orderDetail = parseQrcodeResponse(context, response);
        return orderDetail;
    }
}
