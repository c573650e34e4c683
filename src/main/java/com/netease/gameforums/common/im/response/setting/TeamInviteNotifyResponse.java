/*
 * Response with a Boolean payload whose message type is fixed to SETTING_TEAM_INVITE_CHANGE
 * through the non-null myMessageType override.
 */
package com.netease.gameforums.common.im.response.setting;

import androidx.annotation.NonNull;

import com.netease.gameforums.common.im.response.BaseResponse;
import com.netease.gameforums.common.model.im.IMMessageType;

public class TeamInviteNotifyResponse extends BaseResponse<Boolean> {

    @NonNull
    @Override
    public IMMessageType myMessageType() {
        return IMMessageType.SETTING_TEAM_INVITE_CHANGE;
    }
}
