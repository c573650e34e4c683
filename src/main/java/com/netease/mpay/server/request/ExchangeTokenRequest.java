package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.response.ExchangeTokenResponse;
import com.netease.mpay.server.response.QrPayResponse;
import com.netease.mpay.widget.StringUtils;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Exchanges a token of the player for another use. With an app id, a session token of another app
 * is exchanged for this game's QR pay state; with the device's id and key, the account token is
 * exchanged for the address of an order's web pay page.
 */
public class ExchangeTokenRequest extends ApiRequest {
    private final ArrayList<String> values = new ArrayList<String>();
    private final boolean webPay;

    public ExchangeTokenRequest(String gameId, String appId, String userId, String sessionToken) {
        super(POST, "/games/" + gameId + "/tokens/exchange");
        values.add(appId);
        values.add(userId);
        values.add(sessionToken);
        webPay = false;
    }

    public ExchangeTokenRequest(String gameId, String deviceId, byte[] deviceKey, String token, String orderId) {
        super(POST, "/games/" + gameId + "/tokens/exchange_web");
        values.add(deviceId);
        values.add(deviceKey == null ? null : StringUtils.toHex(deviceKey));
        values.add(token);
        values.add(orderId);
        webPay = true;
    }

    @Override
    void fillPostFields(ArrayList<HostRecord> fields) {
        for (String value : values) {
            fields.add(new BasicNameValue("", value));
        }
    }

    @Override
    protected Object parseBody(Context context, JSONObject body) {
        if (webPay) {
            ExchangeTokenResponse response = new ExchangeTokenResponse();
            response.url = optString(body, "url");
            return response;
        }
        QrPayResponse response = new QrPayResponse();
        JSONObject qrcode = optObject(body, "qrcode");
        response.scanState = optInt(qrcode, "status", 0);
        JSONObject order = optObject(body, "order");
        response.payCode = optInt(order, "status", 1);
        return response;
    }
}
