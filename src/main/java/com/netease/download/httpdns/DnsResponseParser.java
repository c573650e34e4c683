package com.netease.download.httpdns;

import com.netease.download.stats.ReportInfo;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads an httpdns answer, an object from each domain to its IP list, into the report's httpdns
 * IP map.
 */
public class DnsResponseParser {
    private static DnsResponseParser instance;

    public static synchronized DnsResponseParser getInstance() {
        if (instance == null) {
            instance = new DnsResponseParser();
        }
        return instance;
    }

    /** True when the answer holds at least one IP. */
    public Boolean parseResponse(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        boolean found = false;
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String domain = it.next();
            JSONArray array = json.optJSONArray(domain);
            if (array == null) {
                continue;
            }
            ArrayList<String> ips = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                ips.add(array.getString(i));
            }
            found |= !ips.isEmpty();
            ReportInfo.getInstance().httpdnsIpMap.put(domain, ips);
        }
        return found;
    }
}
