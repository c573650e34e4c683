package com.netease.gameforums.common.model;

public class AppSettingInfo {

    public boolean disableTeamInvite = false;
    public boolean isShowHomeTeamInvite = true;

    public int chatLimitState = 0;

    /**
     * A null argument leaves every field unchanged; otherwise the server's two fields are
     * overwritten, including false and zero values. The home invite switch is the app's own.
     */
    public void update(AppSettingInfo info) {
        if (info == null) return;
        this.disableTeamInvite = info.disableTeamInvite;
        this.chatLimitState = info.chatLimitState;
    }
}
