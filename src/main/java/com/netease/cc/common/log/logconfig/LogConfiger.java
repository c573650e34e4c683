/*
 * Contract for a pluggable logging backend: configure it with the chained setters, then call init
 * with a Context; release tears it down and getName identifies it.
 */
package com.netease.cc.common.log.logconfig;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.concurrent.ThreadFactory;

public interface LogConfiger {
    void init(@NonNull Context context);

    LogConfiger setLogParameter(@NonNull LogParameter logParameter);

    LogConfiger setThreadFactory(ThreadFactory threadFactory);

    void release();

    String getName();
}
