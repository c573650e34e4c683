/*
 * Abstract click listener that forwards a click to onSafeClick only when more than 600 ms of
 * uptime have passed since the previous click.
 */
package com.netease.cc.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * 通用防止双击的点击处理类
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    private static final long DEBOUNCED_INTERVAL_MILLIS = 600;
    private static boolean isWithinInterval(long lastClickTime, long newClickTime, long interval) {
        return newClickTime - lastClickTime <= interval;
    }

    private long lastClickTime;


    @Override
    public void onClick(View v) {
        long clickTime = SystemClock.uptimeMillis();
        boolean isWithinInterval = isWithinInterval(lastClickTime, clickTime, DEBOUNCED_INTERVAL_MILLIS);
        // Updated even for dropped clicks, so clicks at t, t+500 and t+1000 fire only the first:
        // each gap is 500 ms, under 600.
        lastClickTime = clickTime;
        if(isWithinInterval) return;

        onSafeClick(v);
    }

    public abstract void onSafeClick(View v);


}
