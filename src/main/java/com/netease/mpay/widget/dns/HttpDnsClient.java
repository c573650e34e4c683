package com.netease.mpay.widget.dns;

import android.text.TextUtils;

import com.netease.mpay.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** Asks the HTTPDNS server for a host's address: GET server?app=..&key=..&host=.., {"ips":[...]}. */
public class HttpDnsClient {
    /** The first address the server gives, or "" when it has none or cannot be reached. */
    public String resolve(String serverUrl, String appId, String key, String host) {
        if (TextUtils.isEmpty(serverUrl) || TextUtils.isEmpty(host)) {
            return "";
        }
        ArrayList<HostRecord> params = new ArrayList<HostRecord>();
        params.add(new BasicNameValue("app", appId));
        params.add(new BasicNameValue("key", key));
        params.add(new BasicNameValue("host", host));
        try {
            FetchRequest request = new FetchRequest(FetchRequest.METHOD_GET, serverUrl, null, params);
            request.setEnabled(false);
            FetcherFactory.RequestPayload payload = FetcherFactory.getFetcher().fetch(request);
            JSONArray ips = new JSONObject(new String(payload.body, "UTF-8")).optJSONArray("ips");
            return ips != null && ips.length() > 0 ? ips.getString(0) : "";
        } catch (Exception e) {
            Logger.logException(e);
            return "";
        }
    }
}
