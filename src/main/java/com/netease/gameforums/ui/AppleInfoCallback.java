/*
 * Adapts a SimpleCallback to MobaHomeActivity by casting each delivered object to GlobalAppleInfo
 * and passing it to the activity's onAppleInfoReceived handler.
 */
package com.netease.gameforums.ui;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.common.model.GlobalAppleInfo;

public final class AppleInfoCallback implements SimpleCallback {
    private final MobaHomeActivity activity;
    public AppleInfoCallback(MobaHomeActivity activity) { this.activity = activity; }
    @Override
    public final void onCall(Object p0) { activity.onAppleInfoReceived((GlobalAppleInfo) p0); }
}
