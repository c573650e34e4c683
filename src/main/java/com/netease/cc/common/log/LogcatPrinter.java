/*
 * Sends each entry to logcat with println; the throwable and args are ignored, so callers pass
 * finished text.
 */
package com.netease.cc.common.log;

import androidx.annotation.Nullable;

public class LogcatPrinter implements LogPrinter {

    @Override
    public void print(int level, @Nullable String tag, @Nullable Throwable t, @Nullable String msg, @Nullable Object[] args) {
        android.util.Log.println(level, tag, msg);
    }

    @Override
    public void flush() {
    }
}
