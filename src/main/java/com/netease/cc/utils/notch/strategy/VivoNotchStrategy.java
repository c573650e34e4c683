/*
 * Detects a Vivo notch through the reflected FtFeature.isFeatureSupport call and reports a fixed
 * size of 100 dp by 27 dp, converted to pixels.
 */
package com.netease.cc.utils.notch.strategy;

import android.util.Log;

import com.netease.cc.utils.DensityUtil;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;

public class VivoNotchStrategy extends NotchStrategy {
    @Override
    protected boolean detectNotch() {
        try {
            Class FtFeature = Class.forName("android.util.FtFeature");
            return (boolean) FtFeature.getMethod("isFeatureSupport", int.class).invoke(FtFeature, 32);
        } catch (Exception e) {
            // Any reflection failure is logged and treated as no notch.
            Log.i(TAG, "hasNotchInScreen Exception", e);
        }
        return false;
    }

    @Override
    protected int[] queryNotchSize() {
        return new int[]{DensityUtil.dp2px(CCGRoomSDKMgr.mContext, 100), DensityUtil.dp2px(CCGRoomSDKMgr.mContext, 27)};
    }
}
