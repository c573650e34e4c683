/*
 * Watches every activity's lifecycle to work out when the game as a whole enters the foreground,
 * goes to the background or quits, and passes resume and pause straight on to
 * AntiAddictionManager. register() installs one lazily created instance on the Application. Start
 * and stop callbacks move startedCount, and inForeground changes only on real transitions, so
 * listeners hear each change once. Create and destroy callbacks move aliveCount; when it drops to
 * zero the manager is released and the registered flag is cleared.
 */
package com.netease.mpay.antiaddiction;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.netease.mpay.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 管理游戏的前后台及退出状态
 *
 * 游戏退出时机：最后一个onActivityDestroyed
 *
 * 游戏切至前台时机：第一个onActivityStarted
 * 游戏切至后台时机：最后一个onActivityStopped
 */
public class ActivityMonitor implements Application.ActivityLifecycleCallbacks {

    /**
     * Activities created but not yet destroyed since registration; reaching zero in
     * onActivityDestroyed is taken as the game quitting.
     */
    private int aliveCount = 0;

    private int startedCount;
    /**
     * Set between a foreground notification and the matching background notification, so moving
     * between activities notifies nothing.
     */
    private boolean inForeground;

    /**
     * Static so isRegistered() needs no instance; register() sets it and the quit path in
     * onActivityDestroyed clears it.
     */
    private static boolean registered = false;

    private List<ForegroundListener> listeners = Collections.synchronizedList(new ArrayList<ForegroundListener>());

    /**
     * 监听前后台切换
     */
    public interface ForegroundListener {
        void onForeground(Activity activity);
        void onBackground(Activity activity);
    }

    private ActivityMonitor() {
    }

    private void notifyListeners(Activity activity, boolean foreground) {
        // 游戏仅在前后台切换时调用
        for (ForegroundListener listener : listeners) {
            if (foreground) {
                listener.onForeground(activity);
            } else {
                listener.onBackground(activity);
            }
        }
    }

    public static void register(Application application) {
        registered = true;
        // Removing the callbacks first means calling register() twice does not add them twice,
        // which would double every counter change.
        application.unregisterActivityLifecycleCallbacks(getInstance());
        application.registerActivityLifecycleCallbacks(getInstance());
    }

    public static void addListener(ForegroundListener listener) {
        if (listener != null) {
            // A listener already in the list, by equals, is ignored, so each one hears a
            // transition only once.
            if (!getInstance().listeners.contains(listener)) {
                getInstance().listeners.add(listener);
            }
        }
    }


    public static boolean isRegistered() {
        return registered;
    }

    private static class InstanceHolder {
        private static ActivityMonitor instance = new ActivityMonitor();
    }

    private static ActivityMonitor getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        aliveCount++;
    }

    @Override
    public void onActivityStarted(final Activity activity) {
        startedCount++;
        // Only the first start while in the background notifies; later starts just raise the
        // count.
        if (!inForeground && startedCount > 0) {
            inForeground = true;
            notifyListeners(activity, true);
        }
    }

    @Override
    public void onActivityResumed(final Activity activity) {
        Logger.log("onActivityResumed:" + activity);
        AntiAddictionManager.getInstance().onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(final Activity activity) {
        Logger.log("onActivityPaused:" + activity);
        AntiAddictionManager.getInstance().onActivityPaused(activity);
    }

    @Override
    public void onActivityStopped(final Activity activity) {
        startedCount--;
        // The background check waits 500 ms and reads the live count when it runs. Example: one
        // activity stops (1 to 0) and another starts within 500 ms (0 to 1), so the check sees 1
        // and no background event is sent.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (inForeground && startedCount == 0) {
                    inForeground = false;
                    notifyListeners(activity, false);
                }
            }
        }, 500L);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    /**
     * Bound to the main looper, so the delayed check runs on the same thread as the lifecycle
     * callbacks and reads the counters they update.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    @Override
    public void onActivityDestroyed(Activity activity) {
        aliveCount--;
        if (aliveCount == 0) {
            Logger.log("game quit!");
            // The last activity is gone, so anti-addiction state is released; register() must run
            // again to start tracking.
            AntiAddictionManager.getInstance().release();
            registered = false;
        }
    }
}
