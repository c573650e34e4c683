package com.netease.mpay.widget;

import android.content.Context;

import com.netease.mpay.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The SDK's usage statistics of one game: events (who, app version, type, action) are queued and
 * written to the log when flushed; there is no statistics server here.
 */
public class StatReporter {
    private static final HashMap<String, StatReporter> reporters = new HashMap<String, StatReporter>();

    private final String appKey;
    private final List<String> events = new ArrayList<String>();

    private StatReporter(String appKey) {
        this.appKey = appKey;
    }

    public static synchronized StatReporter getInstance(Context context, String appKey) {
        StatReporter reporter = reporters.get(appKey);
        if (reporter == null) {
            reporter = new StatReporter(appKey);
            reporters.put(appKey, reporter);
        }
        return reporter;
    }

    public static StatReporter create(Context context, String appKey) {
        return getInstance(context, appKey);
    }

    public static StatReporter get(Context context, String appKey) {
        return getInstance(context, appKey);
    }

    public synchronized void report(Context context, String uid, String appVersion, String type, String action, String extra) {
        events.add(appKey + " " + uid + " " + appVersion + " " + type + " " + action + " " + extra);
    }

    /** A pay page's result (zf_/cz_ success, fail or unknown) for the account that paid in the game. */
    public void trackPayResult(Context context, String gameKey, String userId, String accountName, int accountType, String result, String extra) {
        report(context, userId, gameKey, "pay_result", result, join(accountName + "/" + accountType, extra));
    }

    /** The same for a pay of a game role; bound marks the role as the one the account is bound to. */
    public void trackBoundPayResult(Context context, String gameKey, String userId, String accountName, int accountType, String result,
                                    String roleId, String extra, boolean bound) {
        report(context, userId, gameKey, "pay_result", result, join(accountName + "/" + accountType + (bound ? "/role " : "/") + roleId, extra));
    }

    /** Two labels of an event's extra, comma-joined. */
    public static String join(String first, String second) {
        return first + "," + second;
    }

    public synchronized void reportNetTest(Context context, Object... results) {
        StringBuilder text = new StringBuilder(appKey).append(" net_test");
        for (Object result : results) {
            text.append(' ').append(result);
        }
        events.add(text.toString());
    }

    public synchronized void flush(Context context) {
        for (String event : events) {
            Logger.log("stat", event);
        }
        events.clear();
    }

    /** Flushes what is queued and forgets this game's reporter. */
    public void release(Context context) {
        flush(context);
        synchronized (StatReporter.class) {
            reporters.remove(appKey);
        }
    }
}
