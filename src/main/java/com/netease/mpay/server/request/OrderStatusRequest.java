/*
 * Fetches an order's status with a GET on the order's .json path, sending the account id and the
 * auth token. The response's order object becomes an OrderStatusResponse holding its status code
 * and reason text.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.netease.mpay.server.response.OrderStatusResponse;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

public class OrderStatusRequest extends ApiRequest2 {

	String accountId;
	String authToken;

	public OrderStatusRequest(String gameId, String accountId, String authToken, String orderId) {
		super(GET, "/games/" + gameId + "/orders/" + orderId + ".json");
		this.accountId = accountId;
		this.authToken = authToken;
	}

	/**
	 * Both values come from the nested order object, and the server's reason is stored as the
	 * response's message.
	 */
	protected OrderStatusResponse parseOrderStatusResponse(Context context, JSONObject json) throws JSONException {
		OrderStatusResponse res = new OrderStatusResponse();

		JSONObject orderJSON = getObject(json, "order");

		res.status = getInt(orderJSON, "status");
		res.message = getString(orderJSON, "reason");

		return res;
	}

	@Override
	public ArrayList<HostRecord> buildParams(Context context) {
		ArrayList<HostRecord> list = new ArrayList<HostRecord>();
		list.add(new BasicNameValue("", accountId));
		list.add(new BasicNameValue("", authToken));
		return list;
	}

	/**
	 * The response hook only forwards the body to parseOrderStatusResponse.
	 */
	@Override
	protected Object parseResponse(Context context, JSONObject json) throws JSONException {
		return parseOrderStatusResponse(context, json);
	}
}
