/*
 * Stores the event list as a JSON array of each PlaySession's toJson() strings in a private
 * SharedPreferences file, and once moves legacy data over from the default preferences, where it
 * was one '$'-separated string. init must run first: until appContext is set, getPrefs() returns
 * null, the NullPointerException is caught and logged, reads return their default and writes are
 * lost.
 */
package com.netease.mpay.antiaddiction;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.netease.mpay.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class EventStore {

    private static Context appContext;

    @Nullable
    private static SharedPreferences getPrefs() {
        if (appContext == null) {
            return null;
        }
        return appContext.getSharedPreferences("com.netease.mpay.anti_addiction_store", Context.MODE_PRIVATE);
    }

    /**
     * Has no null check of its own; a missing context ends in the caught NullPointerException.
     */
    private static void writeString(String key, @Nullable String value) {

        try {
            // apply() writes to disk asynchronously.
            getPrefs().edit().putString(key, value).apply();
        } catch (NullPointerException e) {
            Logger.logException(e);
        }
    }

    private static String readString(String key, @Nullable String defaultValue) {

        try {
            return getPrefs().getString(key, defaultValue);
        } catch (NullPointerException e) {
            Logger.logException(e);
        }
        return defaultValue;
    }

    private static void writeBoolean(String key, boolean value) {
        try {
            getPrefs().edit().putBoolean(key, value).apply();
        } catch (NullPointerException e) {
            Logger.logException(e);
        }
    }

    private static boolean readBoolean(String key, boolean defaultValue) {
        try {
            return getPrefs().getBoolean(key, defaultValue);
        } catch (NullPointerException e) {
            Logger.logException(e);
        }
        return defaultValue;
    }

    /**
     * The same key name as the legacy key; they differ only by preferences file.
     */
    private static final String KEY_GAME_EVENTS = "game_events_key";
    // 应对老版本数据迁移
    private static final String KEY_GAME_EVENTS_LEGACY = "game_events_key";
    private static final String KEY_MIGRATED = "is_data_migrated_key";

    /**
     * Runs while the migrated flag is unset: parses each non-empty '$' part, saves the result over
     * the current store and sets the flag so it runs once. An empty legacy string splits into one
     * empty part, so an empty list, stored as "", is saved.
     */
    private static void migrateLegacyEvents() {
        if (!readBoolean(KEY_MIGRATED, false)) {
            SharedPreferences legacyStore = PreferenceManager.getDefaultSharedPreferences(appContext);
            // 保留原来的数据
            String prevEventString = legacyStore.getString(KEY_GAME_EVENTS_LEGACY, "");
            String[] prevEventInfos = prevEventString.split("\\$");
            ArrayList<PlaySession> prevEvents = new ArrayList<>(prevEventInfos.length);
            for (String prevEventInfo : prevEventInfos) {
                if (!TextUtils.isEmpty(prevEventInfo)) {
                    prevEvents.add(PlaySession.fromJson(prevEventInfo));
                }
            }
            saveEvents(prevEvents);
            writeBoolean(KEY_MIGRATED, true);
        }
    }

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
            if (appContext == null) {
                // Falls back to the given context when there is no application context.
                appContext = context;
            }
            // 数据迁移
            migrateLegacyEvents();
        }
    }

    /**
     * Never returns null: no data gives an empty list, and data that fails to parse is erased from
     * the store, so it fails only once.
     */
    public static ArrayList<PlaySession> loadEvents() {
        ArrayList<PlaySession> events;
        String str = readString(KEY_GAME_EVENTS, "");
        if (TextUtils.isEmpty(str)) {
            events = new ArrayList<>();
        } else {
            try {
                JSONArray array = new JSONArray(str);
                events = new ArrayList<>(array.length());
                for (int i = 0; i < array.length(); i++) {
                    if (!TextUtils.isEmpty(array.getString(i))) {
                        events.add(PlaySession.fromJson(array.getString(i)));
                    }
                }
            } catch (JSONException e) {
                Logger.logException(e);
                // 数据解析错误
                writeString(KEY_GAME_EVENTS, "");
                events = new ArrayList<>();
            } catch (NullPointerException e) {
                Logger.logException(e);
                writeString(KEY_GAME_EVENTS, "");
                events = new ArrayList<>();
            }
        }
        return events;
    }

    public static void saveEvents(ArrayList<PlaySession> events) {
        // An empty or null list is written as "", which loadEvents reads back as an empty list;
        // null entries are skipped.
        if (events == null || events.size() == 0) {
            writeString(KEY_GAME_EVENTS, "");
            return;
        }
        JSONArray array = new JSONArray();
        for (int i = 0; i < events.size(); i++) {
            if (events.get(i) != null) {
                array.put(events.get(i).toJson());
            }
        }
        writeString(KEY_GAME_EVENTS, array.toString());
    }
}
