/*
 * Detects a Xiaomi notch from the ro.miui.notch system property. The size comes from the first of
 * three sources that yields one: the framework notch_height and notch_width dimensions, a fixed
 * table keyed by the ro.product.device value, or the current notchSize field. System properties
 * are read through reflection on android.os.SystemProperties.
 */
package com.netease.cc.utils.notch.strategy;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Size;

import com.netease.cc.utils.StringUtils;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class MiuiNotchStrategy extends NotchStrategy {

    private static final Map<String, int[]> DEVICE_NOTCH_SIZES = new HashMap<>();

    static {
        DEVICE_NOTCH_SIZES.put("dipper", makeSize(560, 89));
        DEVICE_NOTCH_SIZES.put("ursa", makeSize(560, 89));
        DEVICE_NOTCH_SIZES.put("sirius", makeSize(540, 85));
        DEVICE_NOTCH_SIZES.put("equuleus", makeSize(560, 89));
        DEVICE_NOTCH_SIZES.put("platina", makeSize(296, 82));
        DEVICE_NOTCH_SIZES.put("beryllium", makeSize(588, 86));
        DEVICE_NOTCH_SIZES.put("sakura", makeSize(352, 89));
    }

    /**
     * A missing class is rethrown unchecked through sneakyThrow; callers catch it as an Exception
     * and fall back.
     */
    private Class getSystemProperties() {
        try {
            return Class.forName("android.os.SystemProperties");
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns the pixel size of the framework dimen, or 0 when the identifier lookup finds
     * nothing.
     */
    private int getNotchHeightRes() {
        Context context = CCGRoomSDKMgr.mContext;
        int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
    private int getNotchWidthRes() {
        Context context = CCGRoomSDKMgr.mContext;
        int resourceId = context.getResources().getIdentifier("notch_width", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
    @Override
    protected boolean detectNotch() {
        try {
            Class cls = getSystemProperties();
            Method getInt = cls.getMethod("getInt", String.class, int.class);
            // Only a property value of exactly 1 counts as a notch; the default 0 and any other
            // value do not.
            return (int) getInt.invoke(cls, "ro.miui.notch", 0) == 1;
        } catch (Exception e) {
            Log.i(TAG, "findNotch Exception", e);
            return false;
        }
    }

    @Override
    protected int[] queryNotchSize() {
        int resId = getNotchHeightRes();
        // resId holds the height in pixels, not a resource id. Any positive height wins over the
        // table, even if the width lookup returns 0.
        if (resId > 0) {
            Log.d(TAG, StringUtils.formatString("getMIUISize, width:%d, height:%d", getNotchWidthRes(), resId));
            return new int[]{getNotchWidthRes(), resId};
        }
        try {
            Class cls = getSystemProperties();
            Method getInt = cls.getMethod("get", String.class);
            String deviceName = (String) getInt.invoke(cls, "ro.product.device");
            // A device missing from the table falls through to notchSize, which is {0, 0} after
            // construction, so getNotchSize queries again on its next call.
            if(DEVICE_NOTCH_SIZES.containsKey(deviceName)){
                return DEVICE_NOTCH_SIZES.get(deviceName);
            }
        } catch (Exception e) {
            Log.i(TAG, "findNotchSize Exception", e);
        }
        return notchSize;
    }

    @Size(2)
    private static int[] makeSize(int width, int height) {
        return new int[]{width, height};
    }

    // 不声明受检异常而重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
