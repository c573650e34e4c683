/*
 * Asks a vendor notch utility class, loaded by reflection, whether a notch exists and how big it
 * is. It falls back to the status bar height when no positive size comes back.
 */
package com.netease.mpay.view.widget;

import android.content.Context;
import android.view.Window;

import com.netease.mpay.widget.AdUtils;

import java.lang.reflect.Method;

public class HuaweiNotch extends BaseNotch {

    /**
     * getNotchSize is invoked as a static method and its second element is taken as the height. A
     * null array, a missing class or any exception leaves 0, which selects the AdUtils status bar
     * height instead.
     */
    @Override
    protected int computeNotchHeight(Context context, Window window) {
        int height = 0;
        try {
            Class<?> clazz = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method getNotchSize = clazz.getMethod("getNotchSize");
            int[] res = (int[]) getNotchSize.invoke(clazz);
            height = null != res ? res[1] : 0;
        } catch (Throwable e) {
            /* ignored */
        }
        return height > 0 ? height : AdUtils.getStatusBarHeight(context, 0);
    }

    @Override
    protected boolean isNotchSupported(Context context) {
        boolean result = false;
        try {
            Class<?> clazz = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            result = (Boolean) clazz.getMethod("hasNotchInScreen").invoke(clazz);
        } catch (Throwable e) {
            /* ignored */
        }
        return result;
    }
}
