/*
 * Requests a QR code for logging in. getPostFields sends the app id, the device id and a constant
 * 3. parseLoginQrcode fills an OrderDetail with the uuid, the icon URL and the polling interval in
 * milliseconds. When the reply has a qrcode_extern_links array, it also stores one string built
 * from all of that array's entries.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.Logger;
import com.netease.mpay.server.response.OrderDetail;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginQrcodeRequest extends ApiRequest2 {

    String appId;
    String deviceId;

    public LoginQrcodeRequest(String appId, String deviceId) {
        super(GET, "/api/qrcode/create_login");
        this.appId = appId;
        this.deviceId = deviceId;
    }

    protected OrderDetail parseLoginQrcode(Context context, JSONObject response) throws JSONException {
        OrderDetail orderDetail = new OrderDetail();
        orderDetail.uuid = optString(response, "uuid");
        orderDetail.qrcodeIconUrl = optString(response, "qrcode_icon_url");
        long interval = optLong(response, "query_interval");
        // Seconds become milliseconds, so 3 gives 3000.
        orderDetail.queryInterval = 1000 * interval;
        StringBuilder res = new StringBuilder();
        JSONArray extern_links = optJSONArray(response, "qrcode_extern_links");
        if (extern_links != null) {
            for (int i = 0; i < extern_links.length(); i++) {
                String item = extern_links.getString(i);
                // The lazy regex removes each "<a http...>" opening tag up to its first '>'. For
                // example, "go <a httpQ>now</a>" becomes "go now</a>", because the closing tag is
                // kept.
                item = item.replaceAll("<a http(.*?)>", "");
                res.append(item);
                if (i + 1 < extern_links.length()) {
                    res.append("");
                }
            }
            // externLinks is set and logged only when the array exists; otherwise it keeps its
            // default.
            orderDetail.externLinks = res.toString();
            Logger.log(orderDetail.externLinks);
        }
        return orderDetail;
    }

    @Override
    public ArrayList<HostRecord> getPostFields(Context context) {
        ArrayList<HostRecord> postFields = new ArrayList<HostRecord>();
        postFields.add(new BasicNameValue("", this.appId));
        postFields.add(new BasicNameValue("", this.deviceId));
        postFields.add(new BasicNameValue("", String.valueOf(3)));
        return postFields;
    }

    @Override
    protected Object parseResponse(Context context, JSONObject response) throws JSONException {
        return parseLoginQrcode(context, response);
    }
}
