/*
 * Keeps a process-wide map from domain to the list of IP addresses taken from an HTTP DNS
 * response. parseHostIpInfo adds or replaces entries from a JSON object, removeIp drops one
 * address from a domain's list, and extractHost pulls the host out of a URL. The map is static, so
 * every instance shares it, and the singleton is created lazily on first getInstance.
 */
package com.netease.cc.common.okhttp.utils;

import com.netease.cc.common.log.Log;
import com.netease.cc.utils.DateUtils;
import com.netease.cc.utils.StringUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpDnsCache {
    /**
     * Inner non-static class, so creating one needs an enclosing HttpDnsCache, which
     * parseHostIpInfo supplies.
     */
    public class HostIps {
        //可能会设置多个Ip
        public final List<String> ips = new ArrayList<>();
    }

    private static HttpDnsCache instance;
    private static final Map<String, HostIps> hostIpCache = new HashMap<>();

    private HttpDnsCache() {
    }

    public static HttpDnsCache getInstance() {
        if (instance == null) {
            instance = new HttpDnsCache();
        }

        return instance;
    }


    /**
     * Returns only the host part, without scheme, port or path; a malformed or null url logs the
     * error and yields the empty string.
     */
    public static String extractHost(String url) {
        String domain = "";
        try {
            URL oriUrl = new URL(url);
            domain = oriUrl.getHost();
        } catch (Exception e) {
            Log.error("TAG_HTTP_DNS", "getDomain", e, true);
        }
        return domain;
    }

    public void parseHostIpInfo(JSONObject data) {
        Log.info("TAG_HTTP_DNS", "parseHostIpInfo: " + data, true);
        if (data == null) {
            return;
        }

        // data maps each domain to an object holding "expired" and an "ips" array.

        //获取所有的域名
        JSONArray domains = data.names();
        if (domains == null || domains.length() <= 0) {
            return;
        }

        // A domain is skipped if its name is empty, its value is not an object, it has no
        // non-empty ips array, or expired is missing or not positive.
        for (int i = 0; i < domains.length(); i++) {
            String domain = domains.optString(i);
            if (!StringUtils.isNotEmpty(domain)) {
                continue;
            }

            JSONObject domainJson = data.optJSONObject(domain);

            if (domainJson == null) {
                continue;
            }

            // optInt yields 0 when the key is missing or not numeric, and 0 causes the entry to be
            // skipped below.
            int expired = domainJson.optInt("expired");

            JSONArray ipArrays = domainJson.optJSONArray("ips");

            if (ipArrays == null || ipArrays.length() <= 0) {
                continue;
            }

            // The expiry only decides whether the entry is cached; the value itself is not kept.
            if (expired <= 0) {
                continue;
            }

            // A fresh list replaces any previous one for the domain, so old IPs are dropped, and
            // an ips array holding only empty strings still stores an empty list.
            HostIps hostIps = new HostIps();
            for (int j = 0; j < ipArrays.length(); j++) {
                String ip = ipArrays.optString(j);
                if (StringUtils.isNotEmpty(ip)) {
                    hostIps.ips.add(ip);
                }
            }

            String expiredTime = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss");
            //增艳和更新
            hostIpCache.put(domain, hostIps);
        }

    }

    /**
     * Removes every occurrence of ip from the domain's list, and a list emptied this way stays in
     * the map. Empty arguments or an unknown domain change nothing.
     */
    public void removeIp(String domain, String ip) {
        if (StringUtils.isNotEmpty(domain) && StringUtils.isNotEmpty(ip)) {
            if (hostIpCache.containsKey(domain)) {
                HostIps hostIps = hostIpCache.get(domain);
                if (hostIps != null && hostIps.ips.size() > 0) {
                    Iterator<String> iterator = hostIps.ips.iterator();
                    while (iterator.hasNext()) {
                        String next = iterator.next();
                        if (next != null && ip.equals(next)) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
    }

}
