package com.netease.ccgroomsdk.roomvideo;

import com.netease.cc.utils.NetworkMonitor;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.config.AppSettings;

public class VideoPreferenceHelper {

    /**
     * The same flag, true on a mobile network, picks the key for both the vbr name and
     * highestVbrSelected, so both settings follow the current network type.
     */
    public static void applyVideoSettings(String vbr, boolean highestVbrSelected) {
        boolean mobileNetwork = NetworkMonitor.isMobileNetwork(CCGRoomSDKMgr.mContext);
        AppSettings.setSelectedVbr(vbr, mobileNetwork);
        AppSettings.setHighestVbrSelected(highestVbrSelected, mobileNetwork);
    }

}
