package com.netease.mpay.server.request;

import android.app.Activity;
import android.content.Context;

import com.netease.mpay.server.ServerException;
import com.netease.mpay.widget.dns.FetcherFactory;
import com.netease.mpay.widget.dns.HostRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One call of the mpay API: method (0 GET, 1 POST), path under the service URL, the form fields a
 * subclass builds and the parser of the reply. Subclasses override the field builder and the
 * parser under one of several names; each default hands on to the next.
 */
public abstract class ApiRequest {
    public static final int GET = 0;
    public static final int POST = 1;

    /** The signed-in user a request acts for (uid and token), or a guest's key and name. */
    public static class GuestCredentials {
        public final String uid;
        public final String token;

        public GuestCredentials(String uid, String token) {
            this.uid = uid;
            this.token = token;
        }
    }

    protected int method;
    protected String uri;
    protected String loginName;
    protected GuestCredentials loginUser;
    /** A key the request already holds; the key is sent only while this is null. */
    protected String existingKey;
    /** Set when the request carries a verification error instead of the password. */
    protected String error;

    protected ApiRequest(int method, String uri) {
        this.method = method;
        this.uri = uri;
    }

    /** A POST acting for the holder of the given token. */
    protected ApiRequest(String uri, String token) {
        this(POST, uri);
        if (token != null) {
            this.loginUser = new GuestCredentials(null, token);
        }
    }

    public int getMethod() {
        return method;
    }

    public String getUri() {
        return uri;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setGuest(GuestCredentials guest) {
        this.loginUser = guest;
    }

    public String buildUrl(Activity activity, String baseUrl) {
        return baseUrl + uri;
    }

    public HashMap<String, String> buildHeaders(Context context) {
        return new HashMap<String, String>();
    }

    public ArrayList<HostRecord> buildParams(Context context) {
        return getPostFields(context);
    }

    public ArrayList<HostRecord> getPostFields(Context context) {
        return buildFormFields(context);
    }

    public ArrayList<HostRecord> buildFormFields(Context context) {
        return buildFields(context);
    }

    public ArrayList<HostRecord> buildFields(Context context) {
        return buildDetails(context);
    }

    public ArrayList<HostRecord> buildDetails(Context context) {
        ArrayList<HostRecord> fields = new ArrayList<HostRecord>();
        fillPostFields(fields);
        return fields;
    }

    void fillPostFields(ArrayList<HostRecord> postFields) {
    }

    protected Object parseResponse(Context context, JSONObject response) throws JSONException {
        return parseResult(context, response);
    }

    protected Object parseResult(Context context, JSONObject response) throws JSONException {
        return parseBody(context, response);
    }

    protected Object parseBody(Context context, JSONObject body) {
        return null;
    }

    /** Parses a reply; a body that is no JSON object is a server error. */
    public Object handleResponse(Context context, FetcherFactory.RequestPayload payload) throws ServerException {
        JSONObject json;
        try {
            json = new JSONObject(payload.body == null ? "" : new String(payload.body, "UTF-8"));
        } catch (Exception e) {
            throw new ServerException(payload.statusCode, "", null);
        }
        try {
            return parseResponse(context, json);
        } catch (JSONException e) {
            throw new ServerException(ServerException.CODE_MESSAGE, e.getMessage(), json);
        }
    }

    protected static JSONObject getJsonObject(JSONObject json, String key) throws JSONException {
        return json.getJSONObject(key);
    }

    protected static JSONObject getJSONObject(JSONObject json, String key) throws JSONException {
        return json.getJSONObject(key);
    }

    protected static JSONObject getObject(JSONObject json, String key) throws JSONException {
        return json.getJSONObject(key);
    }

    protected static JSONObject optObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    protected static JSONObject optJsonObject(JSONObject json, String key) {
        return optObject(json, key);
    }

    protected static JSONArray optJSONArray(JSONObject json, String key) {
        return json == null ? null : json.optJSONArray(key);
    }

    protected static JSONArray optJsonArray(JSONObject json, String key) {
        return optJSONArray(json, key);
    }

    protected static String getString(JSONObject json, String key) throws JSONException {
        return json.getString(key);
    }

    /** The value, or null when the key is absent or null. */
    protected static String optString(JSONObject json, String key) {
        return json == null || json.isNull(key) ? null : json.optString(key, null);
    }

    protected static int getInt(JSONObject json, String key) throws JSONException {
        return json.getInt(key);
    }

    protected static int optInt(JSONObject json, String key) {
        return optInt(json, key, 0);
    }

    protected static int optInt(JSONObject json, String key, int fallback) {
        return json == null ? fallback : json.optInt(key, fallback);
    }

    protected static long optLong(JSONObject json, String key) {
        return json == null ? 0 : json.optLong(key);
    }

    protected static boolean getBoolean(JSONObject json, String key) throws JSONException {
        return json.getBoolean(key);
    }

    protected static boolean optBoolean(JSONObject json, String key) {
        return json != null && json.optBoolean(key);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " " + uri;
    }
}
