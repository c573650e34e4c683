package com.netease.mpay;

import android.app.Activity;
import android.os.Bundle;

/**
 * Marks the state DelegateActivity saves, so that an activity the system rebuilds after its
 * process died (the SDK's callbacks are gone then) can tell and close.
 */
public class ActivityStateHelper {
    private static final String KEY_SAVED = "netease_mpay__state_saved";

    /** Lets the saved extras (MpayConfig ...) load with the SDK's class loader. */
    public static void restoreState(Activity activity, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            savedInstanceState.setClassLoader(activity.getClassLoader());
        }
    }

    public static void saveState(Bundle outState) {
        outState.putBoolean(KEY_SAVED, true);
    }

    public static boolean isRebuilt(Bundle savedInstanceState) {
        return savedInstanceState != null && savedInstanceState.getBoolean(KEY_SAVED, false);
    }
}
