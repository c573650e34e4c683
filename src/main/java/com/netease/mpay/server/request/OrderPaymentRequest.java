package com.netease.mpay.server.request;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.netease.mpay.server.response.Token;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

public class OrderPaymentRequest extends ApiRequest2 {

	String accountId;
	String authToken;

	public OrderPaymentRequest(String gameId, String accountId, String authToken, String orderId) {
		super(0, "/games/" + gameId + "/orders/" + orderId + "/payments");
		this.accountId = accountId;
		this.authToken = authToken;
	}

	protected Token parsePaymentResponse(Context context, JSONObject json) throws JSONException {
		JSONObject orderJSON = getObject(json, "order");
		String data = getString(orderJSON, "alipay_params");
		return new Token(data);
	}

	@Override
	public ArrayList<HostRecord> buildParams(Context context) {
		ArrayList<HostRecord> list = new ArrayList<HostRecord>();

		list.add(new BasicNameValue("", ""));
		list.add(new BasicNameValue("", accountId));
		list.add(new BasicNameValue("", authToken));
		return list;
	}

	@Override
	protected Object parseResponse(Context context, JSONObject json) throws JSONException {
		return parsePaymentResponse(context, json);
	}
}
