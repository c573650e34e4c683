package com.netease.mpay.widget.dns;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.netease.mpay.Logger;
import android.util.Base64;
import com.netease.mpay.widget.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Simple hosts key-value storage.
 */
public class DnsCache {

    private static final String prefsName = StringUtils.toStorageKey("dns.cache");
    private static final String keyName = StringUtils.toStorageKey("dns.cache.key");

    /**
     * Keyed by bare host name; DnsManager reads and changes this map directly.
     */
    protected HashMap<String, DnsEntry> entries = new HashMap<String, DnsEntry>();

    protected DnsCache() {
    }

    /**
     * Always returns a cache object, which is empty when nothing is stored or decoding fails. A
     * pair without a colon is skipped. Only the first two colon-separated parts are used, e.g.
     * "h:1:2" stores "1" for host "h".
     */
    protected static DnsCache load(Context context) {
        SharedPreferences prefs = prefs(context);
        String data = prefs.getString(keyName, "");

        DnsCache cache = new DnsCache();
        if (!TextUtils.isEmpty(data)) {
            try {
                data = new String(Base64.decode(data, Base64.DEFAULT));
                String[] groups = data.split(";");
                for (String group : groups) {
                    String[] items = group.trim().split(":");
                    if (items.length > 1) {
                        cache.entries.put(items[0].trim(), new DnsEntry(items[1].trim()));
                    }
                }
            } catch (IndexOutOfBoundsException e) {
                Logger.logException(e);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
        return cache;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * Entries with an empty host, a null entry or an empty IP are left out, and the result
     * replaces the whole previous value. apply exists only from API 9, so older devices fall back
     * to the blocking commit.
     */
    protected void save(Context context) {
        try {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, DnsEntry> entry : entries.entrySet()) {
                String h = entry.getKey();
                DnsEntry e = entry.getValue();
                if (!TextUtils.isEmpty(h) && e != null && !TextUtils.isEmpty(e.ip)) {
                    if (sb.length() > 0) {
                        sb.append(";");
                    }
                    sb.append(h).append(":").append(e.ip);
                }
            }

            SharedPreferences.Editor pe = prefs(context).edit();
            pe.putString(keyName, Base64.encodeToString(sb.toString().getBytes(), Base64.DEFAULT));
            if (Build.VERSION.SDK_INT >= 9) {
                pe.apply();
            } else {
                pe.commit();
            }
        } catch (NullPointerException e) {
            Logger.logException(e);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
