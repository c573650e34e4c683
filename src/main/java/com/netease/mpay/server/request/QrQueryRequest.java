/*
 * Queries a QR code's state with a GET, sending the qrcode, app id and an optional extra code, and
 * turns the reply into a ChannelInfo. Login details are read only when the status is 2.
 */
package com.netease.mpay.server.request;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.netease.mpay.server.response.ChannelInfo;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

public class QrQueryRequest extends ApiRequest2 {
    String qrcode;
    String appId;
    String extraCode;

    public QrQueryRequest(String qrcode, String appId, @Nullable String extraCode) {
        super(GET, "/api/qrcode/query");
        this.qrcode = qrcode;
        this.appId = appId;
        this.extraCode = extraCode;
    }

    protected ChannelInfo parseChannelInfo(Context context, JSONObject json) throws JSONException {
        ChannelInfo channelInfo = new ChannelInfo();
        // The qrcode object and its status are read with get helpers, unlike login_info below,
        // which is optional.
        channelInfo.status = getInt(getObject(json, "qrcode"),"status");
        // Only status 2 looks for login_info, and any other status, such as 1, returns with detail
        // left unset. When login_info is present, its code, src_client_type and login_channel are
        // all read with get helpers.
        if (2 == channelInfo.status) {
            JSONObject loginInfoObj = optObject(json, "login_info");
            if (loginInfoObj != null) {
                channelInfo.detail = new ChannelInfo.ChannelDetail(
                        getString(loginInfoObj, "code"),
                        getInt(loginInfoObj, "src_client_type"),
                        getString(loginInfoObj, "login_channel"));
            }
        }
        return channelInfo;
    }

    @Override
    public ArrayList<HostRecord> buildParams(Context context) {
        ArrayList<HostRecord> params = new ArrayList<>();
        params.add(new BasicNameValue("", qrcode));
        params.add(new BasicNameValue("", appId));
        // A null or empty extra code is left out of the query.
        if (!TextUtils.isEmpty(extraCode)){
            params.add(new BasicNameValue("", extraCode));
        }
        return params;
    }

    @Override
    protected Object parseResponse(Context context, JSONObject json) throws JSONException {
        return parseChannelInfo(context, json);
    }
}
