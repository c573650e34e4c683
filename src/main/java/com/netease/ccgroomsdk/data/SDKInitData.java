/*
 * Holds SDK start-up settings, each with a default value and a fluent setter that returns the same
 * instance, so callers can chain setters before handing the object on; toString reports only
 * client type, channel and platform.
 */
package com.netease.ccgroomsdk.data;

import com.netease.cc.utils.StringUtils;
import com.netease.ccgroomsdk.StringProvider;

public class SDKInitData {

    /**
     * The defaults hold until a setter replaces them, and no setter rejects null.
     */
    public String clientType = "1001";
    public String appChannel = "";
    public String platform = "cc";
    /**
     * Stays null unless customUserAgentCallback is called, so readers must handle its absence.
     */
    public StringProvider customUserAgentCallback;
    public boolean isKeepVideoPlayingInBackgroundSettingState = true;
    public boolean isShowCareBtnState = true;

    public SDKInitData clientType(String clientType){
        this.clientType = clientType;
        return this;
    }

    public SDKInitData appChannel(String appChannel){
        this.appChannel = appChannel;
        return this;
    }


    public SDKInitData platform(String platform){
        this.platform = platform;
        return this;
    }

    public SDKInitData customUserAgentCallback(StringProvider customUserAgentCallback) {
        this.customUserAgentCallback = customUserAgentCallback;
        return this;
    }

    public SDKInitData isKeepVideoPlayingInBackgroundSettingState(boolean isKeepVideoPlayingInBackgroundSettingState) {
        this.isKeepVideoPlayingInBackgroundSettingState = isKeepVideoPlayingInBackgroundSettingState;
        return this;
    }

    public SDKInitData isShowCareBtnState(boolean isShowCareBtnState) {
        this.isShowCareBtnState = isShowCareBtnState;
        return this;
    }

    @Override
    public String toString() {
        // The callback and both boolean flags are left out of this text.
        return StringUtils.formatString("clientType:%s, appChannel:%s, platform:%s", new Object[]{clientType, appChannel, platform});
    }
}
