/*
 * Polls a QR code and its external order with a GET, sending the qrcode, app id, order id and an
 * optional extra code. It returns a QrPayResponse holding a scan state and a pay code, and missing
 * parts of the reply fall back to defaults.
 */
package com.netease.mpay.server.request;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONObject;

import com.netease.mpay.server.response.QrPayResponse;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

public class QrQueryExternalRequest extends ApiRequest2 {

    String qrcode;
    String appId;
    String orderId;
    String extraCode;

    public QrQueryExternalRequest(String qrcode, String appId, String orderId, @Nullable String extraCode){
        super(GET, "/api/qrcode/query_external");
        this.qrcode = qrcode;
        this.appId = appId;
        this.orderId = orderId;
        this.extraCode = extraCode;
    }

    /**
     * An absent qrcode object gives scanState 0, and an absent order object gives payCode 1, the
     * same numbers passed as optInt fallbacks. A body holding only a qrcode status of 2 therefore
     * gives scanState 2 and payCode 1.
     */
    protected QrPayResponse parseQrPayResponse(Context context, JSONObject json){
        QrPayResponse res = new QrPayResponse();
        JSONObject qrcodeObj = optObject(json, "qrcode");
        res.scanState = qrcodeObj != null ? optInt(qrcodeObj, "status", 0) : 0;
        JSONObject orderObj = optObject(json, "order");
        res.payCode = orderObj != null ? optInt(orderObj, "status", 1) : 1;
        return res;
    }

    @Override
    public ArrayList<HostRecord> buildParams(Context context) {
        ArrayList<HostRecord> params = new ArrayList<>();
        params.add(new BasicNameValue("", qrcode));
        params.add(new BasicNameValue("", appId));
        params.add(new BasicNameValue("", orderId));
        // A null or empty extra code is left out of the query.
        if (!TextUtils.isEmpty(extraCode)){
            params.add(new BasicNameValue("", extraCode));
        }
        return params;
    }

    @Override
    protected Object parseResponse(Context context, JSONObject json) {
        return parseQrPayResponse(context, json);
    }
}
