/*
 * Asks Huawei's HwNotchSizeUtil class, found by reflection, whether the screen has a notch and how
 * large it is.
 */
package com.netease.cc.utils.notch.strategy;

import android.util.Log;

public class HuaweiNotchStrategy extends NotchStrategy {
    @Override
    protected boolean detectNotch() {
        // The static method is invoked with the class as receiver. Any failure is logged and the
        // current field is returned, which is still false when this runs from the base
        // constructor.
        try {
            Class notchSizeHuaWei = Class.forName("com.huawei.android.util.HwNotchSizeUtil");
            return (boolean) notchSizeHuaWei.getMethod("hasNotchInScreen").invoke(notchSizeHuaWei);
        } catch (Exception e) {
            Log.i(TAG, "hasNotchInScreen Exception", e);
        }
        return notchPresent;
    }

    @Override
    public int[] queryNotchSize() {
        try {
            Class notchSizeHuaWei = Class.forName("com.huawei.android.util.HwNotchSizeUtil");
            return (int[]) notchSizeHuaWei.getMethod("getNotchSize").invoke(notchSizeHuaWei);
        } catch (Exception e) {
            Log.i(TAG, "getNotchSize Exception", e);
        }
        return notchSize;
    }
}
