/*
 * Starts an Activity from an Activity, Fragment or plain Context, with every overload funnelling
 * into startActivityWithAnim. That method builds an Intent for the target, lets IntentData write
 * its extras into it, and picks startActivityForResult when the data carries a request code other
 * than -1. A launcher of any other type starts nothing, and any exception is logged rather than
 * thrown.
 */
package com.netease.gameforums.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.netease.gameforums.baselib.utils.ActivityUtil;
import com.netease.gameforums.baselib.utils.log.NELog;

public class IntentLauncher {
    /**
     * Enter and exit animation resource ids passed to overridePendingTransition; the fields are
     * package-private, so only code in this package can set them.
     */
    public static class TransitionAnim {
        int enterAnim;
        int exitAnim;
    }

    public static void startActivity(Object obj, Class<? extends Activity> cls) {
        startActivityWithData(obj, cls, null);
    }

    public static void startActivity(Object obj, Class<? extends Activity> cls, IntentData intentData) {
        startActivityWithData(obj, cls, intentData);
    }

    public static void startActivityWithData(Object obj, Class<? extends Activity> cls, IntentData intentData) {
        startActivityWithAnim(obj, cls, intentData, null);
    }

    /**
     * 从 Activity/Fragment/Context 启动目标 Activity
     * @param launcher Activity/Fragment/Context
     * @param target 目标Activity
     * @param intentData 传递参数
     * @param transitionAnim 转场动画，仅在 launcher 为 Activity 时生效
     */
    public static void startActivityWithAnim(Object launcher, Class<? extends Activity> target, IntentData intentData, TransitionAnim transitionAnim) {
        try {
            // Any other launcher type falls through this check and nothing is started.
            if (launcher instanceof Context || launcher instanceof Fragment) {
                boolean withResult;

                // -1 means no result is wanted; a request code of 7 gives
                // startActivityForResult(intent, 7) on the Activity and Fragment paths.
                if (intentData != null && intentData.getRequestCode() != -1) {
                    withResult = true;
                } else {
                    withResult = false;
                }

                Intent targetIntent;
                if (launcher instanceof Context) {
                    targetIntent = new Intent((Context) launcher, target);
                } else {
                    targetIntent = new Intent(((Fragment) launcher).getContext(), target);
                }

                if (intentData != null) intentData.writeToIntent(targetIntent);

                // Activity is tested before the plain-Context branch because every Activity is
                // also a Context.
                if (launcher instanceof Activity) {
                    if (withResult) {
                        ((Activity) launcher).startActivityForResult(targetIntent, intentData.getRequestCode());
                    } else {
                        ((Activity) launcher).startActivity(targetIntent);
                    }
                    if (transitionAnim != null) {
                        ((Activity) launcher).overridePendingTransition(transitionAnim.enterAnim, transitionAnim.exitAnim);
                    }
                } else if (launcher instanceof Fragment) {
                    if (withResult) {
                        ((Fragment) launcher).startActivityForResult(targetIntent, intentData.getRequestCode());
                    } else {
                        ((Fragment) launcher).startActivity(targetIntent);
                    }
                } else {
                    // A plain Context ignores the request code and the animation; with no owning
                    // Activity, Android requires FLAG_ACTIVITY_NEW_TASK to start an Activity from
                    // a non-Activity context.
                    Activity activity = ActivityUtil.getActivity((Context) launcher);

                    if (activity == null) {
                        targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ((Context) launcher).startActivity(targetIntent);
                    } else {
                        activity.startActivity(targetIntent);
                    }
                }
            }
        } catch (Exception e) {
            // Failures are only logged, so callers get no signal that nothing was launched.
            NELog.e(e);
        }

    }
}
