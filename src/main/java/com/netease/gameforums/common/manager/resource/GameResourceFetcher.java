/*
 * Refreshes game resources before letting the caller continue. If the stored update time is under
 * one day old by TimeUtil.getSubDay, it dismisses the dialog and calls back at once; otherwise a
 * Worker shows a loading dialog and asks GameResourceManager.fetchProto for the resources.
 * Progress updates the dialog text, and an error offers a reload button that restarts the same
 * fetch. The Worker observes the activity lifecycle and, on destroy, drops its activity reference
 * and the caller's callback so a later finish reports nothing.
 */
package com.netease.gameforums.common.manager.resource;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.TimeUtil;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.common.base.NEBaseAppActivity;
import com.netease.gameforums.common.base.NEBaseAppFragment;
import com.netease.gameforums.common.helper.MobaPreferences;

import app.res2.StringRes2;

import java.lang.ref.WeakReference;

/**
 * GameResourceFetcher:
 * 获取游戏资源
 */
@SuppressWarnings({"Convert2Diamond"})
public class GameResourceFetcher {

    public static void fetchResources(NEBaseAppActivity activity, SimpleCallback<Void> callback) {
        // Fast path: completion is reported synchronously, before this method returns.
        if (!needsProtoUpdate()) {
            activity.dismissDialog();
            if (callback != null) {
                callback.onCall(null);
            }
            return;
        }
        new Worker(activity, callback).loadResources();
    }

    public static void fetchResources(NEBaseAppFragment fragment, SimpleCallback<Void> callback) {
        FragmentActivity activity = fragment.getActivity();
        // A detached fragment or a host that is not an NEBaseAppActivity does nothing, and the
        // callback is never invoked.
        if (activity instanceof NEBaseAppActivity) {
            fetchResources((NEBaseAppActivity) activity, callback);
        }
    }

    /**
     * 是否需要更新资源
     */
    private static boolean needsProtoUpdate() {
        // A key that was never stored reads as 0L, the start of the epoch.
        long lastUpdateDate = MobaPreferences.getLong("sp_proto_update_time", 0L);
        long curTime = System.currentTimeMillis();
        // Fetches when one or more days lie between the stored time and now.
        return TimeUtil.getSubDay(lastUpdateDate, curTime) >= 1;
    }

    @SuppressWarnings({"Convert2Diamond"})
    private static class Worker implements LifecycleObserver {

        WeakReference<NEBaseAppActivity> activityRef;
        SimpleCallback<Void> callback;

        Worker(NEBaseAppActivity activity, SimpleCallback<Void> callback) {
            activity.getLifecycle().removeObserver(this);
            activity.getLifecycle().addObserver(this);
            activityRef = new WeakReference<>(activity);
            this.callback = callback;
        }

        @Nullable
        NEBaseAppActivity getActivity() {
            // Null once onDestroy has run or the activity has been collected.
            if (activityRef == null) return null;
            return activityRef.get();
        }

        void loadResources() {
            NEBaseAppActivity activity = getActivity();
            // With the activity gone, the caller's callback is dropped without being called.
            if (activity == null) {
                return;
            }
            activity.showLoadingDialog(false);
            activity.showDialog((String) null, (View.OnClickListener) null);
            // The anonymous callback captures the strong local activity, so that activity stays
            // reachable for as long as the fetch holds this callback, whatever the weak reference
            // says.
            GameResourceManager.INSTANCE.fetchProto(activity, new GameResourceManager.OnFetchResourceCallback() {
                @Override
                public void onSuccess() {
                    // Success resets the visible progress to 0%.
                    activity.showDialogMessage(StringUtil.getString(
                            StringRes2.common_loading_resource, "0%"));
                }

                // stage 16 = loading, stage 17 = saving
                @Override
                public void onProgress(int percent, int stage) {
                    // Stages other than these two leave the dialog text unchanged.
                    if (stage == 16) {
                        activity.showDialogMessage(StringUtil.getString(
                                StringRes2.common_loading_resource, percent + "%"));
                    } else if (stage == 17) {
                        activity.showDialogMessage(StringUtil.getString(
                                StringRes2.common_saving_resource, percent + "%"));
                    }
                }

                @Override
                public void onFinish() {
                    activity.dismissDialog();
                    if (callback != null) callback.onCall(null);
                    // Cleared after the call, so a repeated onFinish does not call the caller
                    // again.
                    callback = null;
                }

                @Override
                public void onError(Throwable error) {
                    NELog.e("GameResourceFetcher", error);
                    activity.showDialogMessage(StringUtil.getString(
                            StringRes2.common_loading_resource_failed));
                    // The reload button re-runs loadResources on this same worker, reusing its
                    // weak reference and whatever callback is still set.
                    activity.showDialog(StringUtil.getString(StringRes2.common_reload), view -> {
                        activity.showDialog((String) null, (View.OnClickListener) null);
                        loadResources();
                    });
                }
            });
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        void onDestroy() {
            if (activityRef != null) {
                // After this, getActivity returns null, so a reload tapped later returns early.
                activityRef.clear();
            }
            activityRef = null;
            // Nulling the callback keeps a fetch that finishes after destroy from reporting to the
            // caller.
            callback = null;
        }
    }
}
