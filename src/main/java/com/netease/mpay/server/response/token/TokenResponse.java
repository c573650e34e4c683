/*
 * Parses a JSON object string into token fields with the opt getters, so a missing key gives an
 * empty string or zero instead of an error.
 */
package com.netease.mpay.server.response.token;

import com.netease.mpay.server.response.BaseResponse2;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class TokenResponse extends BaseResponse2 {
	public String state;
	public String description;
	public long rank;
	public long time;
	public String key;
	public String domain;
	public String token;

	public TokenResponse(String json) throws JSONException {
		// Malformed text throws JSONException; valid JSON whose top value is not an object fails
		// this cast with ClassCastException.
		JSONObject e = ((JSONObject) (new JSONTokener(json)).nextValue());
		state = e.optString("state");
		description = e.optString("desc");
		rank = e.optLong("rank");
		time = e.optLong("time");
		key = e.optString("key");
		domain = e.optString("domain");
		token = e.optString("token");
	}
}
