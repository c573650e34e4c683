/*
 * Marks a BaseResponse parameterized with Boolean as the REJECT_AGREE_APPLY message type, used
 * when a friend application is turned down.
 */
package com.netease.gameforums.common.im.response.friend;

import androidx.annotation.NonNull;

import com.netease.gameforums.common.im.response.BaseResponse;
import com.netease.gameforums.common.model.im.IMMessageType;

public class RejectFriendApplyResponse extends BaseResponse<Boolean> {
    @NonNull
    @Override
    public IMMessageType myMessageType() {
        return IMMessageType.REJECT_AGREE_APPLY;
    }
}
