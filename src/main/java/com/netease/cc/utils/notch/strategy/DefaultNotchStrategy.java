/*
 * Fallback used before a device strategy is chosen. It always reports a notch sized 60 dp wide by
 * 15 dp high, converted to pixels.
 */
package com.netease.cc.utils.notch.strategy;

import com.netease.cc.utils.DensityUtil;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;

public class DefaultNotchStrategy extends NotchStrategy {
    @Override
    protected int[] queryNotchSize() {
        int defaultH = DensityUtil.dp2px(CCGRoomSDKMgr.mContext, 15);
        return new int[]{DensityUtil.dp2px(CCGRoomSDKMgr.mContext, 60), defaultH};
    }

    @Override
    protected boolean detectNotch() {
        return true;
    }
}
