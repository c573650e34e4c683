/*
 * Detects notches by a vendor system feature flag and always uses the AdUtils status bar height as
 * the notch height. Any exception while checking reports no support.
 */
package com.netease.mpay.view.widget;

import android.content.Context;
import android.view.Window;

import com.netease.mpay.widget.AdUtils;

public class OppoNotch extends BaseNotch {

    @Override
    protected int computeNotchHeight(Context context, Window window) {
        return AdUtils.getStatusBarHeight(context, 0);
    }

    @Override
    protected boolean isNotchSupported(Context context) {
        boolean result = false;
        try {
            result = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Throwable e) {
            /* ignored */
        }
        return result;
    }
}
