/*
 * Singleton wrapper over SharedPreferences that caches one preferences object and one editor per
 * namespace, keyed by the namespace's string form. init must run with a Context before getInstance
 * returns anything but null. Longs are stored as decimal strings and parsed back on read. Writes
 * go to the cached editor and are committed only when isSync is true; because a namespace always
 * reuses the same editor, a later synchronous write commits any earlier pending writes in that
 * namespace too.
 */
package com.netease.download.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class SpUtil {
	private Map<String, PrefEntry> prefsCache;
	private static SpUtil instance;
	private static Context appContext;

	private SpUtil(Context context) {
		appContext = context.getApplicationContext();
		prefsCache = new HashMap<String, PrefEntry>();
	}

	public static void init(Context context) {
		if (instance == null) {
			synchronized (SpUtil.class) {
				if (instance == null) {
					instance = new SpUtil(context);
				}
			}
		}
	}

	private void writeString(Object ns, String key, String value, boolean isSync) {
		SharedPreferences.Editor edit = getPrefs(ns).editor;
		edit.putString(key, value);
		if (isSync) {
			edit.commit();
		}
	}

	private String readString(Object ns, String key, String defvalue) {
		try {
			SharedPreferences prefs = getPrefs(ns).preferences;
			return prefs.getString(key, defvalue);
		} catch (Exception e) {
		}
		return defvalue;
	}

	public static SpUtil getInstance() {
		if (instance == null) {
			if (appContext != null) {
				init(appContext);
			}
		}
		return instance;
	}

	static class PrefEntry {
		public SharedPreferences preferences;
		public SharedPreferences.Editor editor;

		public PrefEntry(Context context, String name) {
			preferences = context.getSharedPreferences(name,
					Context.MODE_PRIVATE);
			editor = preferences.edit();
		}
	}

	private PrefEntry getPrefs(Object ns) {
		// String.valueOf turns a null namespace into the file name "null".
		String nsKey = String.valueOf(ns);
		PrefEntry prefsStore = prefsCache.get(nsKey);
		if (prefsStore == null) {
			prefsStore = new PrefEntry(appContext, nsKey);
			prefsCache.put(nsKey, prefsStore);
		}
		return prefsStore;
	}

	public synchronized void putString(Object ns, String key, String value,
			boolean isSync) {
		writeString(ns, key, value, isSync);
	}

	public synchronized String getString(Object ns, String key, String defValue) {
		return readString(ns, key, defValue);
	}

	public synchronized void putLong(Object ns, String key, long value,
			boolean isSync) {
		writeString(ns, key, String.valueOf(value), isSync);
	}

	public synchronized long getLong(Object ns, String key, long defValue) {
		try {
			// A missing key yields "", which fails to parse, so getLong returns defValue; a stored
			// "42" returns 42.
			String val = readString(ns, key, "");
			return Long.valueOf(val);
		} catch (Exception e) {
			DownloadLog.warn("SpUtil", "" + e);
		}
		return defValue;
	}
}
