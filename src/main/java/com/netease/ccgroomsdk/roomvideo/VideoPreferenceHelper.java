package com.netease.ccgroomsdk.roomvideo;

import com.netease.cc.utils.NetworkMonitor;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.config.AppSettings;

public class VideoPreferenceHelper {

    /**
     * The same flag, true on a mobile network, is written both under the given key and paired with
     * softDecode, so both settings follow the current network type.
     */
    public static void applyVideoSettings(String key, boolean softDecode) {
        boolean audioOnly = NetworkMonitor.isMobileNetwork(CCGRoomSDKMgr.mContext);
        AppSettings.setSettingBoolean(key, audioOnly);
        AppSettings.setSettingBooleanPair(softDecode, audioOnly);
    }

}
