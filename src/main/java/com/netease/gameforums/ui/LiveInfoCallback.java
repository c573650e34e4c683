/*
 * Stateless singleton SimpleCallback that casts each delivered object to
 * GlobalAppleInfo.CCLiveInfo and forwards it to the static MobaHomeActivity.onLiveInfoReceived, so
 * it holds no activity reference.
 */
package com.netease.gameforums.ui;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.common.model.GlobalAppleInfo;

public final class LiveInfoCallback implements SimpleCallback {
    public static final LiveInfoCallback INSTANCE = new LiveInfoCallback();

    private LiveInfoCallback() {
    }

    @Override
    public final void onCall(Object obj) {
        MobaHomeActivity.onLiveInfoReceived((GlobalAppleInfo.CCLiveInfo) obj);
    }
}
