/*
 * Detects an Oppo notch through a system feature flag and returns fixed sizes, with one model
 * given a shorter height.
 */
package com.netease.cc.utils.notch.strategy;

import com.netease.cc.utils.DeviceInfo;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;

public class OppoNotchStrategy extends NotchStrategy {

    @Override
    protected boolean detectNotch() {
        return CCGRoomSDKMgr.mContext.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * PBFM00  Design:324*54，其余 324*81
     */
    @Override
    protected int[] queryNotchSize() {
        // Sizes are raw pixels, not converted from dp.
        if ("PBFM00".equals(DeviceInfo.getModel())) {
            return new int[]{324, 54};
        } else {
            return new int[]{324, 81};
        }
    }
}
