/*
 * Keeps one process-wide Application reference and tracks whether any activity is started, for
 * code that has no Context of its own. init stores the Application and registers a
 * ForegroundTracker on it. If a getter runs before init, ensureApplication falls back to a
 * reflective lookup and throws when that also finds nothing. The tracker counts started activities
 * and holds the most recently started one weakly for getCurrentActivity. It pushes true or false
 * into the shared foregroundState when that count leaves zero or drops back to it.
 */
package app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Observer;

import com.netease.gameforums.baselib.other.livedata.NELiveData;

import java.lang.ref.WeakReference;

public class AppContext {
    /**
     * Public and writable: assigning it directly skips init, and init then returns early without
     * ever creating the tracker.
     */
    public static Application application;
    /**
     * Stays null until init runs, so before that no lifecycle callbacks are registered and
     * getCurrentActivity returns null.
     */
    private static ForegroundTracker lifecycleTracker;
    private static NELiveData<Boolean> foregroundState;

    private static void ensureApplication() {
        if (application == null) {
            initApplication();
        }

        // Reached when the reflective lookup also gave null, so every getter fails fast here
        // instead of dereferencing null later.
        if (application == null) {
            throw new IllegalStateException("app reference is null");
        }
    }

    public static Context getAppContext() {
        ensureApplication();
        return application.getApplicationContext();
    }

    public static Application getApplication() {
        ensureApplication();
        return application;
    }

    public static Resources getResources() {
        ensureApplication();
        return application.getResources();
    }

    private static NELiveData<Boolean> ensureForegroundState() {
        if (foregroundState == null) {
            foregroundState = new NELiveData<>();
        }
        return foregroundState;
    }

    public static Activity getCurrentActivity() {
        // Returns null before init, before any activity has started, or once the last started
        // activity has been garbage-collected.
        return lifecycleTracker == null || lifecycleTracker.currentActivity == null ? null : lifecycleTracker.currentActivity.get();
    }

    // Looks up the running Application through hidden framework classes
    private static void initApplication() {
        Application appViaMethodOne = null;
        try {
            appViaMethodOne = (Application) Class.forName("android.app.AppGlobals").getMethod("getInitialApplication")
                    .invoke(null);
            if (appViaMethodOne == null) {
                // Thrown inside the try so that the catch below treats a null result like a
                // failure and tries ActivityThread next.
                throw new IllegalStateException("Static initialization of Applications must be on main thread.");
            }
        } catch (Exception e) {
            Log.e("AppContext",
                    "Failed to get current application from AppGlobals." + e.getMessage());
            try {
                appViaMethodOne = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception ex) {
                Log.e("AppContext",
                        "Failed to get current application from ActivityThread." + e.getMessage());
            }

        } finally {
            // Runs on every path, so application ends up holding whichever lookup succeeded, or
            // null if both failed.
            application = appViaMethodOne;
        }

        // The tracker can exist here only if init was called earlier with a null Application.
        if (application != null && lifecycleTracker != null) {
            application.registerActivityLifecycleCallbacks(lifecycleTracker);
        }
    }

    public static void init(Application app) {
        // Only the first non-null Application is kept; later calls change nothing, including after
        // the reflective lookup has already filled application.
        if (application != null) {
            return;
        }

        application = app;
        lifecycleTracker = new ForegroundTracker();
        if (application != null) {
            application.registerActivityLifecycleCallbacks(lifecycleTracker);
        }
    }

    public static void observeForeground(Observer<Boolean> observer) {
        ensureForegroundState().observeForever(observer);
    }

    /**
     * Keeps one counter across all activities of the application, so foreground means at least one
     * activity is between onStart and onStop.
     */
    private static class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
        private int startedCount;
        private boolean inForeground = false;

        private WeakReference<Activity> currentActivity;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedCount++;
            if (currentActivity != null) {
                // Clears the previous reference so the old activity is no longer reachable through
                // it.
                currentActivity.clear();
            }
            currentActivity = new WeakReference<Activity>(activity);
            // Fires only when the count goes from zero to one; starting B while A is started makes
            // the count 2 and publishes nothing.
            if (!inForeground && startedCount == 1) {
                inForeground = true;
                ensureForegroundState().setData(true);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Guards against a stop with no recorded start, such as for an activity started before
            // registration, so the count never goes negative.
            if (startedCount > 0) {
                startedCount--;
            }
            // Example: A starts (1), B starts (2), A stops (1), nothing is published; B stops (0)
            // and false is sent, unless B is stopping for a configuration change such as rotation.
            if (inForeground && startedCount == 0 && (!activity.isChangingConfigurations())) {
                inForeground = false;
                ensureForegroundState().setData(false);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
