package com.netease.mpay.antiaddiction;

/** The game role a player enters with, and what the server said about its real-name state. */
public class RoleInfo {
    public String accountId;
    public String userToken;
    public String roleId;
    public String name;
    public String roleKey;
    public String uniqueKey;
    public String serverId;
    public String loginChannel;
    public String clientLoginSn;
    public String udid;
    public String platform = "";
    public String extraInfo;
    public int extraCode;
    public int hostId;
    public boolean aasEnabled = true;
    public boolean needRealname;
    public boolean realnameChecked;
}
