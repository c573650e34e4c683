package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

/** Tells the server an order is being paid in a web page (order, product, amount in cents). */
public class WebPayRequest extends ApiRequest2<Void> {
    private final String orderNo;
    private final String productId;
    private final int amount;

    public WebPayRequest(String orderNo, String productId, int amount) {
        super(POST, "/api/web_pay");
        this.orderNo = orderNo;
        this.productId = productId;
        this.amount = amount;
    }

    @Override
    public ArrayList<HostRecord> buildParams(Context context) {
        ArrayList<HostRecord> fields = new ArrayList<HostRecord>();
        fields.add(new BasicNameValue("", orderNo));
        fields.add(new BasicNameValue("", productId));
        fields.add(new BasicNameValue("", String.valueOf(amount)));
        return fields;
    }
}
