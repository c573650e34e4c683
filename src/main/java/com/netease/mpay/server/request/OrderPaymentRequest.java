/*
 * Issues GET requests on an order's payments path, built from the game id and the order id, in two
 * forms. The outer request sends the account id and auth token and wraps the order's alipay_params
 * in a Token. The nested SerialRequest sends an order id and a proof and wraps the order's serial
 * instead. In both forms the response hook delegates to a typed parse method.
 */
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
		super(GET, "/games/" + gameId + "/orders/" + orderId + "/payments");
		this.accountId = accountId;
		this.authToken = authToken;
	}

	/**
	 * Unwraps the nested order object before reading alipay_params, so the field is looked up
	 * inside "order" rather than at the top level.
	 */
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

	/**
	 * The response hook only forwards the body to parsePaymentResponse.
	 */
	@Override
	protected Object parseResponse(Context context, JSONObject json) throws JSONException {
		return parsePaymentResponse(context, json);
	}

	/**
	 * The other request on an order's payments: the payment serial of an order, asked for with
	 * an order id and its proof.
	 */
	public static class SerialRequest extends ApiRequest2 {
		String orderId;
		String userToken;

		/**
		 * The path takes argOrderId, while orderId is only sent as a parameter, so the two may
		 * differ.
		 */
		public SerialRequest(String gameId, String orderId, String proof, String argOrderId) {
			super(GET, "/games/" + gameId + "/orders/" + argOrderId + "/payments");

			this.orderId = orderId;
			this.userToken = proof;
		}

		protected Token parseResponse(Context context, JSONObject result) throws JSONException {
			JSONObject order = getJsonObject(result, "order");
			// Read with optString, unlike the outer class, which reads alipay_params with
			// getString.
			String serial = optString(order, "serial");
			return new Token(serial);
		}

		@Override
		public ArrayList<HostRecord> buildParams(Context context) {
			ArrayList<HostRecord> records = new ArrayList<HostRecord>();
			records.add(new BasicNameValue("", ""));
			records.add(new BasicNameValue("", orderId));
			records.add(new BasicNameValue("", userToken));
			return records;
		}

		/**
		 * parseResult is this class's response hook and passes the body to parseResponse above.
		 */
		@Override
		protected Object parseResult(Context context, JSONObject jsonObject) throws JSONException {
			return parseResponse(context, jsonObject);
		}
	}
}
