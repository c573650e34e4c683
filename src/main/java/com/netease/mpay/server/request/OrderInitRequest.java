package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.response.OrderInit;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Opens an order on this device: a product's order (product code and extra data) or a
 * sign-and-pay order (the user's token and the sign source); the reply lists the pay channels.
 */
public class OrderInitRequest extends ApiRequest2 {
    private final String deviceId;
    private final String first;
    private final String second;
    private final boolean signOrder;

    public OrderInitRequest(String gameId, String deviceId, String first, String second, boolean signOrder) {
        super(POST, "/games/" + gameId + "/orders/init");
        this.deviceId = deviceId;
        this.first = first;
        this.second = second;
        this.signOrder = signOrder;
    }

    @Override
    public ArrayList<HostRecord> buildParams(Context context) {
        ArrayList<HostRecord> fields = new ArrayList<HostRecord>();
        fields.add(new BasicNameValue("", deviceId));
        fields.add(new BasicNameValue("", first));
        fields.add(new BasicNameValue("", second));
        fields.add(new BasicNameValue("", signOrder ? "1" : "0"));
        return fields;
    }

    @Override
    protected Object parseResponse(Context context, JSONObject response) throws JSONException {
        JSONObject order = getJsonObject(response, "order");
        OrderInit init = new OrderInit();
        init.orderId = getString(order, "id");
        init.productName = optString(order, "product_name");
        init.currency = optString(order, "currency");
        init.rate = optString(order, "rate");
        init.extraInfo = optString(order, "extra_info");
        init.payChannels = new ArrayList<OrderInit.PayChannel>();
        JSONArray channels = optJSONArray(response, "pay_channels");
        if (channels != null) {
            for (int i = 0; i < channels.length(); i++) {
                JSONObject item = channels.getJSONObject(i);
                OrderInit.PayChannel channel = new OrderInit.PayChannel();
                channel.channelId = optString(item, "id");
                channel.title = optString(item, "title");
                channel.subtitle = optString(item, "subtitle");
                channel.iconUrl = optString(item, "icon_url");
                channel.enabled = optBoolean(item, "enabled");
                channel.reason = optString(item, "reason");
                channel.balance = optInt(item, "balance");
                init.payChannels.add(channel);
            }
        }
        return init;
    }
}
