/*
 * Detects notches from a system property and sizes them from a framework dimension resource. It
 * uses the status bar height when that resource is absent or zero.
 */
package com.netease.mpay.view.widget;

import android.content.Context;
import android.os.Build;
import android.view.Window;

import com.netease.mpay.widget.AdUtils;
import com.netease.mpay.widget.StringUtils;

public class MiuiNotch extends BaseNotch {

    @Override
    protected int computeNotchHeight(Context context, Window window) {
        int height = 0;
        try {
            int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
            height = resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
        } catch (Throwable e) {
            /* ignored */
        }
        return height > 0 ? height : AdUtils.getStatusBarHeight(context, 0);
    }

    /**
     * Consulted only below P, where the property must equal 1. A missing property reads as 0, so
     * support is reported false.
     */
    @Override
    protected boolean isNotchSupported(Context context) {
        boolean result = false;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                result = (1 == StringUtils.getIntProperty("ro.miui.notch", 0));
            }
        } catch (Throwable e) {
            /* ignored */
        }
        return result;
    }
}
