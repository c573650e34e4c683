/*
 * Base for enter, timing and quit requests that carry a PlaySession. buildPayload renders the
 * session as JSON. SessionTask sends that JSON as the raw body, and buildSignature appends it to
 * the method and path before HMAC signing, so the sent and signed bodies are both built by the
 * same method. buildDetails offers the same fields as name-value pairs. parseResponse maps the
 * server's JSON reply into an EventResponse.
 */
package com.netease.mpay.antiaddiction.request;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.netease.mpay.Logger;
import com.netease.mpay.antiaddiction.AntiAddictionManager;
import com.netease.mpay.antiaddiction.PlaySession;
import com.netease.mpay.widget.StringUtils;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionRequest extends SignedRequest {
    /**
     * The session whose fields fill the payload, details and form.
     */
    protected PlaySession session;

    public SessionRequest(String baseUrl, String secret, int method, String uri, PlaySession session) {
        super(baseUrl, secret, method, uri);
        this.session = session;
    }

    /**
     * A null value gives an EventResponse with only default fields. An absent key becomes 0 or an
     * empty string, and server_now is read as an int.
     */
    protected EventResponse parseResponse(Context context, JSONObject value) {
        EventResponse response = new EventResponse();
        if (value != null) {
            response.serverNow = value.optInt("server_now");
            response.code = value.optInt("code");
            response.subcode = value.optInt("subcode");
            response.status = value.optString("status");
            response.roleEnterSn = value.optString("role_enter_sn");
            response.onlineTimeLimit = value.optInt("online_time_limit");
            response.onlineTimeSum = value.optInt("online_time_sum");
            response.onlineTimeLeft = value.optInt("online_time_left");

            response.onlineMsg = value.optString("online_msg");
            response.extraText = value.optString("");
            response.message = value.optString("msg");
            response.warning = value.optString("warning");

            response.curfewStartTime = value.optString("curfew_start_time");
            response.curfewEndTime = value.optString("curfew_end_time");
            response.dateType = value.optInt("date_type");
            response.nextTimingTime = value.optInt("next_timing_time");
        }
        return response;
    }

    @Override
    protected Object parseBody(Context context, JSONObject value) {
        // SessionTask casts this result to EventResponse, which holds because parseResponse always
        // returns one.
        return parseResponse(context, value);
    }

    // also signs the JSON payload sent as the request body
    @Override
    protected String buildSignature() {
        try {
            StringBuffer buffer = new StringBuffer();
            if (0 == method) {
                buffer.append("GET");
            } else if (1 == method) {
                buffer.append("POST");
            }
            String absoluteUrl = getUrl();
            String host = new URL(absoluteUrl).getHost();
            int hostIdx = absoluteUrl.indexOf(host);
            String relativeUrl = absoluteUrl.substring(hostIdx + host.length(), absoluteUrl.length());
            buffer.append(relativeUrl);
            // The payload is rebuilt here, so it matches the sent body only if the session is not
            // changed between the two calls.
            buffer.append(buildPayload().toString());
            byte[] message = buffer.toString().getBytes("utf-8");
            // The key is the UTF-8 bytes of the manager's getRoleId value, not this request's
            // secret field.
            String signature = hmacSha256Hex(message, AntiAddictionManager.getInstance().getRoleId().getBytes("utf-8"));
            return signature;
        } catch (UnsupportedEncodingException e) {
            Logger.logException(e);
        } catch (MalformedURLException e) {
            Logger.logException(e);
        } catch (Throwable e) {
            Logger.logException(e);
        }
        // On any failure the error is logged and null is returned, which leaves the X-Client-Sign
        // header null.
        return null;
    }

    @Override
    public ArrayList<HostRecord> buildDetails(Context context) {
        ArrayList<HostRecord> records = new ArrayList<HostRecord>();
        // Nine pairs in payload order. Here a null or empty roleId becomes an empty string, while
        // buildPayload uses "0".
        records.add(new BasicNameValue("", session.platform));
        records.add(new BasicNameValue("", session.udid));
        records.add(new BasicNameValue("", session.extraCode + ""));
        records.add(new BasicNameValue("", session.extraInfo));
        records.add(new BasicNameValue("", session.loginChannel));
        records.add(new BasicNameValue("", session.hostId + ""));
        records.add(new BasicNameValue("", TextUtils.isEmpty(session.roleId)
                ? "" : session.roleId));
        records.add(new BasicNameValue("", session.clientLoginSn));
        records.add(new BasicNameValue("", session.roleEnterSn));
        return records;
    }

    @Override
    public HashMap<String, String> buildHeaders(Context context) {
        HashMap<String, String> header = new HashMap<>();
        // A JSON content type here, where RealnameRequest uses form encoding.
        header.put("Content-type", "application/json");
        header.put("Accept", "application/json");
        header.put("X-Client-Sign", buildSignature());
        try {
            String model = Build.MODEL;
            String os = String.valueOf(Build.VERSION.SDK_INT);
            if (model.length() > 50) {
                model = StringUtils.substring(model, 0, 50);
            }
            header.put("User-agent", " " + ("Anti-Addiction" + "/" + "1.0.0") + " " + ("(" + model + ";" + os + ")"));
        } catch (Exception e) {
            header.put("User-agent", "Anti-Addiction/a1.0.0");
        }
        return header;
    }

    /**
     * org.json's put with a null value removes the key, so a null field, such as roleEnterSn
     * before the first enter, is left out of the payload.
     */
    public JSONObject buildPayload() {
        JSONObject root = new JSONObject();
        try {
            root.put("platform", session.platform);
            root.put("udid", session.udid);
            root.put("", session.extraCode);
            root.put("", session.extraInfo);
            root.put("login_channel", session.loginChannel);
            root.put("hostid", session.hostId);
            root.put("roleid", TextUtils.isEmpty(session.roleId)
                    ? "0" : session.roleId);
            root.put("client_login_sn", session.clientLoginSn);
            root.put("role_enter_sn", session.roleEnterSn);
        } catch (JSONException e) {
            Logger.logException(e);
        }
        return root;
    }
}
