/*
 * Tracks the app's live activities in a SparseArray keyed by hashCode, along with an optional
 * resume callback for each activity. register() seeds the map with one activity and hooks this
 * object into the Application's lifecycle events. After that, created, started and resumed events
 * make an activity current, and destroy or a finishing pause or stop removes it. When the last
 * tracked activity is removed, reset() clears both maps, unhooks the callbacks and drops the
 * singleton, so the next getInstance() builds a fresh tracker.
 */
package com.netease.mpay.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseArray;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    @Nullable
    private SparseArray<Activity> activities;

    @Nullable
    private SparseArray<OnResumeCallback> callbacks;

    /**
     * Key of the activity given to register(); isInitialActivity compares against it.
     */
    private int initialKey;
    /**
     * Key of the most recently created, started or resumed activity, set back to 0 when that
     * activity is removed.
     */
    private int currentKey;

    public interface OnResumeCallback {
        void onResume();
    }

    private static ActivityTracker instance;

    public static synchronized ActivityTracker getInstance() {
        if (null == instance) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    /**
     * Drops the activity and its callback; if this empties the map, the whole tracker is reset
     * through the activity's Application.
     */
    private synchronized void removeActivity(Activity activity) {
        int key = keyOf(activity);
        if (currentKey == key) {
            currentKey = 0;
        }
        if (callbacks != null) {
            callbacks.remove(key);
        }
        if (activities != null) {
            activities.remove(key);
            // A null activity gives reset a null Application, so the lifecycle callbacks stay
            // registered in that case.
            if (activities.size() < 1) {
                reset(activity == null ? null : activity.getApplication());
            }
        }
    }

    @Nullable
    public Activity getActivity(int key) {
        return activities != null ? activities.get(key) : null;
    }

    public synchronized void register(Activity activity) {
        // Only the first registration takes effect, because once activities exists later calls do
        // nothing; other activities enter the map only through onActivityCreated.
        if (activity != null && null == activities) {

            currentKey = keyOf(activity);
            initialKey = currentKey;

            activities = new SparseArray<Activity>();
            activities.put(currentKey, activity);

            if (callbacks == null) {
                callbacks = new SparseArray<OnResumeCallback>();
            }

            activity.getApplication().registerActivityLifecycleCallbacks(this);
        }
    }

    public void addCallback(Activity activity, OnResumeCallback callback) {
        if (callbacks == null) {
            callbacks = new SparseArray<OnResumeCallback>();
        }
        callbacks.put(keyOf(activity), callback);
    }

    /**
     * Clears the maps but keeps them non-null, and nulls the singleton so getInstance() hands out
     * a new tracker.
     */
    public synchronized void reset(@Nullable Application application) {
        if (activities != null) {
            activities.clear();
        }
        if (callbacks != null) {
            callbacks.clear();
        }

        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
        }
        instance = null;
    }

    /**
     * hashCode identifies an activity and null maps to 0, the same key removeActivity leaves in
     * currentKey.
     */
    public int keyOf(Activity activity) {
        return activity != null ? activity.hashCode() : 0;
    }


    @Nullable
    public Activity getCurrentActivity() {
        return activities != null ? activities.get(currentKey) : null;
    }

    @Nullable
    public int getCurrentKey() {
        return currentKey;
    }

    public boolean isInitialActivity(Activity activity) {
        return activity != null && keyOf(activity) == initialKey;
    }

    public void removeCallback(Activity activity) {
        if (callbacks != null) {
            callbacks.remove(keyOf(activity));
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentKey = keyOf(activity);
        if (activities != null) {
            activities.put(currentKey, activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        removeActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity != null && activity.isFinishing()) {
            removeActivity(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentKey = keyOf(activity);
        OnResumeCallback callback = null;

        if (callbacks != null) {
            callback = callbacks.get(currentKey);
        }

        if (callback != null) {
            callback.onResume();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentKey = keyOf(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity != null && activity.isFinishing()) {
            removeActivity(activity);
        }
    }
}
