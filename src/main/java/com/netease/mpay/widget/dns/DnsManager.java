/*
 * Coordinates HTTPDNS through one lazily created shared instance. ensureLoaded reads the last
 * anycast server and the persisted host cache. resolveHost refreshes the server, asks it for a
 * host's IP and stores the answer, and lookup then rewrites URLs to use that IP. markBlocked and
 * removeEntry change entries afterwards. The cache and server URL are plain fields shared by all
 * callers, with locking only around instance creation.
 */
package com.netease.mpay.widget.dns;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.netease.mpay.Logger;
import com.netease.mpay.widget.StringUtils;

public class DnsManager {

    private static DnsManager instance = null;

    private DnsCache cache = null;
    private boolean cacheLoaded = false;

    private String serverUrl;

    private DnsManager() {

    }

    /**
     * Creation is synchronized so concurrent first calls share one instance.
     */
    protected static DnsManager getInstance() {
        synchronized (DnsManager.class) {
            if (null == instance) {
                instance = new DnsManager();
            }
        }
        return instance;
    }

    /**
     * Leaves serverUrl as an empty string, never null, when nothing was stored.
     */
    private void loadCachedServer(Context context) {
        serverUrl = AnycastClient.AnycastCache.loadCachedServer(context);
        if (TextUtils.isEmpty(serverUrl)) {
            serverUrl = "";
        }
    }

    private boolean isHttpsUrl(String url) {
        url = TextUtils.isEmpty(url) ? "" : StringUtils.normalize(url.trim());
        return url.startsWith("https");
    }

    @Nullable
    protected DnsEntry getEntry(String url) {
        String host = HttpUtils.getHost(url);
        return !TextUtils.isEmpty(host) && cache != null && cache.entries != null ? cache.entries.get(host) : null;
    }

    /**
     * Reloads the stored server on every call, but reads the host cache from preferences only the
     * first time. Later calls keep the in-memory map, including flags set since then.
     */
    protected void ensureLoaded(Context context) {
        loadCachedServer(context);

        if (!cacheLoaded && cache == null) {
            cache = DnsCache.load(context);
            cacheLoaded = true;
        }
    }

    /**
     * Returns true only when the URL's host had an entry; the reduced cache is then written back
     * at once.
     */
    protected boolean removeEntry(Context context, String link) {
        boolean removed = false;
        if (context != null && cache != null && cache.entries != null) {
            if (cache.entries.remove(HttpUtils.getHost(link)) != null) {
                cache.save(context);
                removed = true;
            }
        }
        return removed;
    }

    @Nullable
    protected boolean resolveHost(Context context, String url, boolean blocked) {
        String host = HttpUtils.getHost(url);
        String ip = "";

        if (!TextUtils.isEmpty(host)) {
            if (TextUtils.isEmpty(serverUrl)) {
                loadCachedServer(context);
            }
            refreshServer(context);

            HttpDnsClient client =
                    new HttpDnsClient();
            ip = client.resolve(serverUrl, "YOUR_APP_ID", "", host);

            if (!TextUtils.isEmpty(ip)) {
                if (cache == null) {
                    cache = new DnsCache();
                }

                DnsEntry entry = cache.entries.get(host);
                cache.entries.put(host, new DnsEntry(ip).setFresh(true).setBlocked(blocked));
                if (entry == null || !TextUtils.equals(entry.ip, ip)) {
                    cache.save(context);
                }
            }
        }

        return !TextUtils.isEmpty(ip);
    }

    public void refreshServer(Context context) {
        AnycastClient client = new AnycastClient();
        String server = client.fetchServer("https://dns-update.example/hdserver");
        if (!TextUtils.isEmpty(server)) {
            serverUrl = server;
            AnycastClient.AnycastCache.saveServer(context, serverUrl);
            Logger.log("======>>> updated anycast dns server : " + server);
        }
    }

    @Nullable
    protected ResolvedRequest lookup(String url) {
        try {
            boolean https = isHttpsUrl(url);
            String host = HttpUtils.getHost(url);
            DnsEntry entry = null;

            if (!TextUtils.isEmpty(host)) {
                entry = cache != null && cache.entries != null ? cache.entries.get(host) : null;
                if (entry != null && !TextUtils.isEmpty(entry.ip)) {
                    return new ResolvedRequest(https, url.replaceFirst(host, entry.ip), host, entry.ip);
                }
            }
        } catch (NullPointerException e) {
            Logger.logException(e);
        }
        return null;
    }

    /**
     * Sets the flag in memory only and does not save it. Returns false when the host is unknown,
     * already blocked or has no IP.
     */
    protected boolean markBlocked(Context context, String url) {
        if (context != null && cache != null) {
            String host = HttpUtils.getHost(url);
            DnsEntry entry = cache.entries.get(host);
            if (entry != null && !entry.blocked && !TextUtils.isEmpty(entry.ip)) {
                entry.blocked = true;
                cache.entries.put(host, entry);
                return true;
            }
        }
        return false;
    }
}
