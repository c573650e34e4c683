/*
 * Marks a BaseResponse parameterized with Boolean as the FRIEND_AGREE_APPLY message type, for
 * accepting a friend application; it adds no fields.
 */
package com.netease.gameforums.common.im.response.friend;

import androidx.annotation.NonNull;

import com.netease.gameforums.common.im.response.BaseResponse;
import com.netease.gameforums.common.model.im.IMMessageType;

public class AgreeFriendApplyResponse extends BaseResponse<Boolean> {
    @NonNull
    @Override
    public IMMessageType myMessageType() {
        return IMMessageType.FRIEND_AGREE_APPLY;
    }
}
