/*
 * Output target: print writes one entry at an int level, and flush pushes out any buffered
 * entries.
 */
package com.netease.cc.common.log;

import androidx.annotation.Nullable;

public interface LogPrinter {
    void print(int level, @Nullable String tag, @Nullable Throwable t, @Nullable String msg, @Nullable Object[] args);

    void flush();
}
