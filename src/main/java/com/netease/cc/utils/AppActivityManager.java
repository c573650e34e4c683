/*
 * Keeps a process-wide set of activities that callers add and remove, so that finishAllActivities
 * can finish each one still held and then empty the set. The set is static and created on the
 * first add, so remove and finish do nothing before any add.
 */
package com.netease.cc.utils;

import android.app.Activity;

import com.netease.cc.common.log.Log;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class AppActivityManager {
    private AppActivityManager() {
    }

    private static AppActivityManager instance = new AppActivityManager();

    /**
     * A HashSet, so adding the same activity twice keeps one entry, and the finish order is
     * unspecified.
     */
    private static Set<Activity> activities;

    public static AppActivityManager getInstance() {
        return instance;
    }

    public void addActivity(Activity act) {
        if (activities == null) {
            activities = new HashSet<>();
        }
        activities.add(act);
    }

    public void removeActivity(Activity act) {
        if (activities == null) {
            return;
        }
        activities.remove(act);
    }

    public void finishAllActivities() {
        if (activities == null) {
            return;
        }
        for (Activity activity : activities) {
            if (activity != null) {
                Log.info("AppActivityManager", String.format(Locale.getDefault(), "finishAllActivity %s", activity.getClass().getSimpleName()), true);
                activity.finish();
            }
        }
        // Cleared after the loop rather than during it, so the loop does not change the set while
        // iterating it and finished activities are no longer held.
        activities.clear();
    }
}
