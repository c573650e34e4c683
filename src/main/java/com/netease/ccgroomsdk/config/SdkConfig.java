/*
 * Process-wide singleton, created eagerly in a static block, that carries the SDK's session
 * settings. init copies client identity and the user-agent callback from the host's init data, and
 * also persists two of its switches through AppSettings. setIds, setAnchorCcid, setFlagged and
 * setUserInfo fill room and user state. Every setter returns the same instance for chaining, and
 * reset clears only the room ids and the flag.
 */
package com.netease.ccgroomsdk.config;

import com.netease.ccgroomsdk.StringProvider;
import com.netease.ccgroomsdk.controller.uinfo.model.UserDetailInfo;
import com.netease.ccgroomsdk.data.SDKInitData;

public class SdkConfig {
    private String clientType;
    private String platform;
    private String appChannel;
    private int topSid;
    private int subSid;
    private int roomId;
    private int anchorCcid;
    private boolean isFlagged;
    private StringProvider userAgentCallback; //自定义 userAgent 回调
    private String jumpParam; // link and extra that open the host app's page (none are set unless a host does)
    private String jumpExtra;

    private UserDetailInfo userInfo;

    private static SdkConfig instance;
    static {
        instance = new SdkConfig();
    }

    /**
     * -1 marks topSid, subSid, roomId and anchorCcid as not set.
     */
    private SdkConfig(){
        // Client type and platform keep these values until init supplies others; appChannel stays
        // null until then.
        this.clientType = "1001";
        this.platform = "cc";
        this.topSid = -1;
        this.subSid = -1;
        this.roomId = -1;
        this.anchorCcid = -1;
        this.isFlagged = false;
    }

    public static SdkConfig getInstance(){
        return instance;
    }

    /**
     * Restores the four ids to -1 and the flag to false. Client identity, user info, the callback
     * and the jump fields are left as they are.
     */
    public SdkConfig reset(){
        this.topSid = -1;
        this.subSid = -1;
        this.anchorCcid = -1;
        this.roomId = -1;
        this.isFlagged = false;
        return this;
    }


    public String getJumpParam() {
        return jumpParam;
    }

    public String getJumpExtra() {
        return jumpExtra;
    }

    public String getClientType() {
        return clientType;
    }

    public String getPlatform() {
        return platform;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public int getTopSid() {
        return topSid;
    }

    public int getRoomId() {
        return roomId;
    }

    public int getSubSid() {
        return subSid;
    }

    public int getAnchorCcid() {
        return anchorCcid;
    }

    public boolean isFlagged() {
        return isFlagged;
    }

    public UserDetailInfo getUserInfo() {
        return userInfo;
    }

    public StringProvider getUserAgentCallback() {
        return userAgentCallback;
    }



    public SdkConfig setAnchorCcid(int anchorCcid) {
        this.anchorCcid = anchorCcid;
        return this;
    }

    public SdkConfig setFlagged(boolean flagged) {
        isFlagged = flagged;
        return this;
    }

    /**
     * Sets all four ids together; -1 keeps the not-set meaning for any that are unknown.
     */
    public SdkConfig setIds(int topSid, int subSid, int roomId, int anchorCcid) {
        this.topSid = topSid;
        this.subSid = subSid;
        this.roomId = roomId;
        this.anchorCcid = anchorCcid;
        return this;
    }

    public SdkConfig init(SDKInitData sdkInitData){
        // A null argument leaves everything unchanged. Otherwise each field is overwritten, and
        // null values in the init data are copied as given.
        if(sdkInitData != null) {
            this.clientType = sdkInitData.clientType;
            this.platform = sdkInitData.platform;
            this.appChannel = sdkInitData.appChannel;
            this.userAgentCallback = sdkInitData.customUserAgentCallback;
            AppSettings.setKeepVideoPlayingInBackground(sdkInitData.isKeepVideoPlayingInBackgroundSettingState);
            AppSettings.setShowCareBtnState(sdkInitData.isShowCareBtnState);
        }
        return this;
    }
    public SdkConfig setUserInfo(UserDetailInfo userInfo){
        this.userInfo = userInfo;
        return this;
    }
}
