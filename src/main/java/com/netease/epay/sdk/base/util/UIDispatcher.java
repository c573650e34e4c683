package com.netease.epay.sdk.base.util;

import android.os.Handler;
import android.os.Looper;

public class UIDispatcher {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Posts the task to the main thread; the tag only names it in logs.
     */
    public static void runOnUiThread(String tag, Runnable task) {
        handler.post(task);
    }
}
