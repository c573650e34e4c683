package com.netease.cc.ccplayerwrapper;

/**
 * Viewer and room details the player reports with its statistics.
 */
public class PlayerStatInfo {
    public int ccid;
    public long uid;
    public int eid;
    public String urs;
    public int templateType;
    public int roomId;
    public int subId;
    public int gametype;
    public int panorama;
    public int context;
    public String identity;
    public String udid;
    public String unisdkDeviceId = "-2";
    public String sid;
    public String macAddr;
    public String version;
    public int netType;
    public boolean isPortrait;
    public String entrance = "-2";
    public String strLogExtraInfo;

    public int sessionToken;
    public int sessionKey;
    public int topSid;
    public int subSid;
    public String appId;
    public String uuid;
    public String deviceId;
    public String action;
    public int gameType;
    public int networkType;

    public PlayerStatInfo() {
    }

    /** A copy of other, or the defaults when other is null. */
    public PlayerStatInfo(PlayerStatInfo other) {
        copyFrom(other);
    }

    public void copyFrom(PlayerStatInfo o) {
        if (o == null) {
            return;
        }
        ccid = o.ccid;
        uid = o.uid;
        eid = o.eid;
        urs = o.urs;
        templateType = o.templateType;
        roomId = o.roomId;
        subId = o.subId;
        gametype = o.gametype;
        panorama = o.panorama;
        context = o.context;
        identity = o.identity;
        udid = o.udid;
        unisdkDeviceId = o.unisdkDeviceId;
        sid = o.sid;
        macAddr = o.macAddr;
        version = o.version;
        netType = o.netType;
        isPortrait = o.isPortrait;
        entrance = o.entrance;
        strLogExtraInfo = o.strLogExtraInfo;
        sessionToken = o.sessionToken;
        sessionKey = o.sessionKey;
        topSid = o.topSid;
        subSid = o.subSid;
        appId = o.appId;
        uuid = o.uuid;
        deviceId = o.deviceId;
        action = o.action;
        gameType = o.gameType;
        networkType = o.networkType;
    }
}
