package com.netease.gameforums.common.model;

public class AppSettingInfo {

    public boolean disableTeamInvite = false;
    public boolean isShowHomeTeamInvite = true;

    public int chatLimitState = 0;

    /**
     * A null argument leaves every field unchanged; otherwise all three fields are overwritten
     * together, including false and zero values.
     */
    public void update(AppSettingInfo info) {
        if (info == null) return;
        this.disableTeamInvite = info.disableTeamInvite;
        this.isShowHomeTeamInvite = info.isShowHomeTeamInvite;
        this.chatLimitState = info.chatLimitState;
    }
}
