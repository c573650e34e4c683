/*
 * Resolves request hosts to IP addresses fetched from an HTTP DNS endpoint, keeping separate IPv4
 * and IPv6 caches in one process-wide instance. resolveUrl asks pickIp for an address, and pickIp
 * first calls refreshIps. refreshIps limits how often it runs and fetches on a pool thread, so a
 * lookup usually sees the results of an earlier fetch. Callers report back through setCacheValid,
 * which stores a working IP per type, and markBadIp, which bars the current IP for the life of the
 * instance and forces a new fetch. The caches and fields are changed both from caller threads and
 * from the pool thread.
 */
package com.brivono;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HttpDnsManager {
    public static int TYPE_IPV4 = 1;
    public static int TYPE_IPV6 = 2;
    /**
     * Minimum gap between fetches. It is replaced by the server's ttl in seconds times 1000 when
     * that ttl exceeds 30, so a ttl of 300 gives 300000.
     */
    private long ttlMillis = 120000;
    private static HttpDnsManager instance;
    /**
     * First IP of the latest fetch that saveLastIp wrote to preferences; the comparison keeps an
     * unchanged IP from being written again.
     */
    private String lastIp = null;
    private Context context = null;
    private long lastRefreshTime = 0;
    /**
     * Set by the first refreshIps run. After that, an unforced refresh goes ahead only when
     * AuthConfig.isNeedReport() is true.
     */
    private boolean hasRequested = false;
    /**
     * IPs reported by markBadIp, which pickIp and saveLastIp skip; entries are only ever added.
     */
    private ArrayList<String> badIps = new ArrayList<>();
    private IpCache ipv6Cache = new IpCache();
    private IpCache ipv4Cache = new IpCache();

    private HttpDnsManager(Context context) {
        this.context = context;
    }

    /**
     * Keeps the Context from the first call; later calls ignore their argument.
     */
    public static synchronized HttpDnsManager getInstance(Context context) {
        if (instance == null) {
            instance = new HttpDnsManager(context);
        }
        return instance;
    }

    // True only when both lists are non-empty and hold the same entries in the same order.
    static boolean sameIps(String[] ips, String[] cachedIps) {
        if (ips != null && ips.length != 0 && cachedIps != null && cachedIps.length != 0) {
            if (ips.length != cachedIps.length) {
                return false;
            }
            int length = ips.length;
            for (int i = 0; i < length; i++) {
                if (!ips[i].equals(cachedIps[i])) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    // IPv6 addresses are wrapped in brackets so they can be placed into a URL.
    static String[] parseIps(JSONArray array, int type) throws JSONException {
        int index = 0;
        // A null or empty array gives an empty array, never null, so callers can just test length.
        // For example, ["2001:db8::1"] with TYPE_IPV6 yields ["[2001:db8::1]"].
        if (array != null && array.length() != 0) {
            int length = array.length();
            String[] ips = new String[length];
            for (; index < length; index++) {
                String string = array.getString(index);
                if (!TextUtils.isEmpty(string)) {
                    if (type == TYPE_IPV6) {
                        string = "[" + string + "]";
                    }
                    ips[index] = string;
                }
            }
            return ips;
        }
        return new String[0];
    }

    static void saveLastIp(HttpDnsManager manager, int type) {
        // Only the first IP of the freshly set cache is considered, and it is written unless it
        // equals lastIp or has been marked bad.
        if (manager.getCache(type).getIps() != null && manager.getCache(type).getIps().length > 0) {
            String ip = manager.getCache(type).getIps()[0];
            if (!ip.equals(manager.lastIp) && !manager.badIps.contains(ip)) {
                manager.lastIp = ip;
                SharedPreferences.Editor editor = SharedPrefsUtil.getEditor(manager.context, "cbG9jaXA");
                SharedPrefsUtil.putString(editor, "last_ip", ip);
                SharedPrefsUtil.commit(editor);
            }
        }
    }

    /**
     * Any type other than TYPE_IPV6 selects the IPv4 cache.
     */
    private IpCache getCache(int type) {
        return (type != TYPE_IPV6 ? this.ipv4Cache : this.ipv6Cache);
    }

    private synchronized void refreshIps(boolean force, int type) {
        // Unforced calls run only on the first request or when AuthConfig asks for a report. force
        // skips that test but not the time window below.
        if (force || AuthConfig.isNeedReport() || !this.hasRequested) {
            // Do not query again before the TTL (and at least one minute) has passed.
            if (this.lastRefreshTime != 0) {
                long currentTimeMillis =  System.currentTimeMillis();
                // With the default 120000, a call 90 s after the last refresh returns here. With a
                // server ttl of 40 s, a call at 50 s passes this test but is stopped by the next
                // one, so the gap is at least a minute.
                if (currentTimeMillis - this.lastRefreshTime < this.ttlMillis) {
                    return;
                } else if (currentTimeMillis - this.lastRefreshTime < 60000) {
                    return;
                }
            }
            // The timestamp is set before the fetch is queued, so a failed fetch also blocks
            // retries until the window has passed.
            this.lastRefreshTime = System.currentTimeMillis();
            this.hasRequested = true;
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            StringBuffer stringBuffer = new StringBuffer();
            for (StackTraceElement stackTraceElement : stackTrace) {
                stringBuffer.append(stackTraceElement.getClassName() + "(" + stackTraceElement.getMethodName() + ":" + stackTraceElement.getLineNumber() + "),");
            }
            // The fetch runs on the pool; this synchronized method returns at once and the caches
            // are filled later.
            ThreadPool.getExecutor().submit(new Runnable() {
                @Override
                public final void run() {
                    // The query value picks the address family (6 for IPv6, 4 otherwise), but both
                    // ips and ipsv6 in the response are parsed either way.
                    String str = "http://" + AuthConfig.getAuthHost() + "?host=dualstack.apilocate.amap.com&query=" + (type == HttpDnsManager.TYPE_IPV6 ? 6 : 4);
                    DnsRequest request = new DnsRequest();
                    request.setUrl(str);
                    request.setHost(str);
                    try {
                        HttpClient2.init();
                        JSONObject jSONObject = new JSONObject(new String(HttpClient2.fetch(request)));
                        String[] ipv4List = HttpDnsManager.parseIps(jSONObject.optJSONArray("ips"), HttpDnsManager.TYPE_IPV4);
                        // A cache is replaced only by a non-empty list that differs from it, so an
                        // empty or identical answer keeps the existing IPs.
                        if (ipv4List.length > 0 && !HttpDnsManager.sameIps(ipv4List, HttpDnsManager.this.getCache(HttpDnsManager.TYPE_IPV4).getIps())) {
                            HttpDnsManager.this.getCache(HttpDnsManager.TYPE_IPV4).setIps(ipv4List);
                            HttpDnsManager.saveLastIp(HttpDnsManager.this, HttpDnsManager.TYPE_IPV4);
                        }
                        String[] ipv6List = HttpDnsManager.parseIps(jSONObject.optJSONArray("ipsv6"), HttpDnsManager.TYPE_IPV6);
                        if (ipv6List.length > 0 && !HttpDnsManager.sameIps(ipv6List, HttpDnsManager.this.getCache(HttpDnsManager.TYPE_IPV6).getIps())) {
                            HttpDnsManager.this.getCache(HttpDnsManager.TYPE_IPV6).setIps(ipv6List);
                            HttpDnsManager.saveLastIp(HttpDnsManager.this, HttpDnsManager.TYPE_IPV6);
                        }
                        // A ttl is applied only from a response that carried at least one address
                        // list, and values of 30 or less are ignored.
                        if ((jSONObject.has("ips") || jSONObject.has("ipsv6")) && jSONObject.has("ttl")) {
                            int ttl = jSONObject.getInt("ttl");
                            if (ttl > 30) {
                                HttpDnsManager.this.ttlMillis = (long) (ttl * 1000);
                            }
                        }
                    } catch (Throwable th) {
                        // Any failure, including a body that is not JSON, is reported as a
                        // dnsError event and leaves the caches and ttl unchanged.
                        th.printStackTrace();
                        JSONObject jSONObject2 = new JSONObject();
                        try {
                            jSONObject2.put("key", "dnsError");
                            jSONObject2.put("reason", th.getMessage());
                        } catch (Throwable unused) {
                        }
                        ErrorReporter.report(HttpDnsManager.this.context, "O018", jSONObject2);
                    }
                }
            });
        }
    }

    private static String getPrefKey(int type) {
        return type == TYPE_IPV6 ? "last_ip_6" : "last_ip_4";
    }

    private void clearSavedIp(int type) {
        // Only a cache whose current IP came from preferences has a stored entry to remove. The
        // flag is cleared so this runs once per loaded IP.
        if (getCache(type).isFromStorage()) {
            SharedPreferences.Editor editor = SharedPrefsUtil.getEditor(this.context, "cbG9jaXA");
            String prefKey = getPrefKey(type);
            try {
                editor.remove(prefKey);
            } catch (Throwable th) {
                ErrorLogger.log(th, "SpUtil", "setPrefsLong");
            }
            SharedPrefsUtil.commit(editor);
            getCache(type).setFromStorage(false);
        }
    }

    // Returns the first cached IP not marked bad; with no cached IPs, loads the stored one and returns "".
    private String pickIp(int type) {
        // May start an asynchronous refresh; the lookup below uses whatever is cached right now.
        refreshIps(false, type);
        String str = null;
        String[] cachedIps = getCache(type).getIps();
        if (cachedIps == null || cachedIps.length <= 0) {
            // The stored IP goes into the cache's current and saved slots but is not returned.
            // setCacheValid and clearSavedIp then act on it.
            String storedIp = SharedPrefsUtil.getString(this.context, "cbG9jaXA", getPrefKey(type), null);
            if (!TextUtils.isEmpty(storedIp) && !this.badIps.contains(storedIp)) {
                getCache(type).setCurrentIp(storedIp);
                getCache(type).setSavedIp(storedIp);
                getCache(type).setFromStorage(true);
            }
            return "";
        }
        for (String ip : cachedIps) {
            if (!this.badIps.contains(ip)) {
                str = ip;
                break;
            }
        }
        // Returns null when every cached IP is marked bad, unlike the "" for an empty cache;
        // resolveUrl treats both as no IP.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        getCache(type).setCurrentIp(str);
        return str;
    }

    public final String resolveUrl(IpRequest request, int type) {
        String str;
        try {
            // Returns null and leaves the request untouched when auth is off, the request is null,
            // or the host is the excluded one.
            if (!AuthConfig.isAuthEnabled() || request == null) {
                return null;
            }
            String url = request.getUrl();
            String host = new URL(url).getHost();
            if ("http://abroad.apilocate.amap.com/mobile/binary".equals(url) || "abroad.apilocate.amap.com".equals(host)) {
                return null;
            }
            // This one host is sent in the Host header under a different name; every other host
            // keeps its own name.
            if ("apilocate.amap.com".equalsIgnoreCase(host)) {
                str = "httpdns.apilocate.amap.com";
            } else {
                str = host;
            }
            String pickIp = pickIp(type);
            if (!TextUtils.isEmpty(pickIp)) {
                if (type == TYPE_IPV6) {
                    request.setIp(url.replace(host, pickIp));
                } else {
                    request.setUrl(url.replace(host, pickIp));
                }
                request.getHeaders().put("host", str);
                request.setResolvedHost(str);
                return pickIp;
            }
        } catch (Throwable th) {
            // A malformed URL or any other exception gives null.
            return null;
        }
        return null;
    }

    public final void markBadIp(int type) {
        // Only an IP whose cache is marked invalid is barred and triggers a forced refresh;
        // otherwise just the stored copy is dropped.
        if (!getCache(type).isValid()) {
            this.badIps.add(getCache(type).getCurrentIp());
            clearSavedIp(type);
            refreshIps(true, type);
            return;
        }
        clearSavedIp(type);
    }

    public final void setCacheValid(boolean valid, int type) {
        getCache(type).setValid(valid);
        // A confirmed IP that differs from the saved one is stored under the per-type key, so
        // pickIp can load it when the cache is empty.
        if (valid) {
            String savedIp = getCache(type).getSavedIp();
            String currentIp = getCache(type).getCurrentIp();
            if (!TextUtils.isEmpty(currentIp) && !currentIp.equals(savedIp)) {
                SharedPreferences.Editor editor = SharedPrefsUtil.getEditor(this.context, "cbG9jaXA");
                SharedPrefsUtil.putString(editor, getPrefKey(type), currentIp);
                SharedPrefsUtil.commit(editor);
            }
        }
    }
}
