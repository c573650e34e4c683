/*
 * Records the display cutout that the platform reports on API 28 and later. All state lives in one
 * static instance: initNotch registers a window-attach listener, and readCutout fills in the
 * presence flag and the size of the first bounding rect. detectNotch and queryNotchSize on any
 * object read that shared instance.
 */
package com.netease.cc.utils.notch.strategy;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.util.Pair;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsets;

import androidx.annotation.NonNull;

import com.netease.cc.utils.notch.callback.NotchCallback;
import com.netease.cc.utils.StringUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@TargetApi(Build.VERSION_CODES.P)
public class AndroidPNotchStrategy extends NotchStrategy {

    private static AndroidPNotchStrategy instance = new AndroidPNotchStrategy();
    private AtomicBoolean cutoutPresent = new AtomicBoolean(false);
    private Pair<Integer, Integer> cutoutSize = Pair.create(0, 0);
    private boolean initialized = false;

    @Override
    public boolean hasNotch() {
        // This field is not yet assigned while the base constructor runs, so the null check keeps
        // construction from reading it. Afterwards every call reads the live shared flag,
        // bypassing the base class cache.
        if (cutoutPresent == null) {
            return false;
        }
        return detectNotch();
    }

    /**
     * Returns whether the cutout had already been read at call time, so the first call normally
     * returns false and the result arrives only through the callback.
     */
    public static boolean initNotch(@NonNull Activity activity, NotchCallback callback) {
        if (!instance.initialized) {
            Window window = activity.getWindow();
            if (window != null) {
                final View decorView = window.getDecorView();
                // 窗口附着后才能拿到 window insets
                decorView.getViewTreeObserver().addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
                    @Override
                    public void onWindowAttached() {
                        readCutout(decorView.getRootWindowInsets(), callback); //获取刘海屏信息
                    }

                    @Override
                    public void onWindowDetached() {

                    }
                });
            }

        } else {
            callback.onComplete();
        }
        Log.i(TAG, StringUtils.formatString("init PNotch:%s", instance.initialized));
        return instance.initialized;
    }

    @Override
    protected boolean detectNotch() {
        return instance.cutoutPresent.get();
    }

    @Override
    protected int[] queryNotchSize() {
        // Both values stay 0 until readCutout records a rect.
        return new int[]{instance.cutoutSize.first, instance.cutoutSize.second};
    }

    private static void readCutout(WindowInsets insets, NotchCallback callback) {
        DisplayCutout displayCutout = insets.getDisplayCutout();
        Log.d(TAG, StringUtils.formatString("notch rect:%s", insets));
        // The callback fires whether or not a DisplayCutout exists. With no cutout, no notch is
        // recorded.
        if (displayCutout != null) {
            List<Rect> rects = displayCutout.getBoundingRects();
            if (rects == null || rects.isEmpty()) {
                instance.cutoutPresent.set(false);
            } else {
                instance.cutoutPresent.set(true);
                for (Rect rect : rects) {
                    Log.d(TAG, "notch rect:" + rect);
                }
                // Only the first rect is kept: a rect from 400,0 to 680,80 stores width 280 and
                // height 80.
                instance.cutoutSize = Pair.create(rects.get(0).width(), rects.get(0).height());
            }
        } else {
            instance.cutoutPresent.set(false);
        }
        callback.onComplete();
        // Once this is set, later initNotch calls complete immediately without registering another
        // listener.
        instance.initialized = true;
    }
}
