package com.netease.mpay.view.widget;

import android.content.Context;
import android.view.Window;

import com.netease.mpay.widget.AdUtils;

/**
 * Vivo's notch, found through the system's FtFeature flag; the status bar height serves as the
 * notch height.
 */
public class ExtraNotch extends BaseNotch {

    @Override
    protected int computeNotchHeight(Context context, Window window) {
        return AdUtils.getStatusBarHeight(context, 0);
    }

    @Override
    protected boolean isNotchSupported(Context context) {
        boolean result = false;
        try {
            Class<?> feature = context.getClassLoader().loadClass("android.util.FtFeature");
            result = (Boolean) feature.getMethod("isFeatureSupport", int.class).invoke(null, 0x00000020);
        } catch (Throwable e) {
            /* ignored */
        }
        return result;
    }
}
