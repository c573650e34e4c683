/*
 * Marks a BaseResponse parameterized with Boolean as the FRIEND_ADD message type; it adds no
 * fields of its own.
 */
package com.netease.gameforums.common.im.response.friend;

import androidx.annotation.NonNull;

import com.netease.gameforums.common.im.response.BaseResponse;
import com.netease.gameforums.common.model.im.IMMessageType;

public class AddFriendResponse extends BaseResponse<Boolean> {
    @NonNull
    @Override
    public IMMessageType myMessageType() {
        return IMMessageType.FRIEND_ADD;
    }
}
