/*
 * Friend-circle response with a String payload and a public code field, whose filter message type
 * is CIRCLE_UNFOLLOW.
 */
package com.netease.gameforums.common.im.response.friendcircle;

import com.netease.gameforums.common.model.im.IMMessageType;

public class UnFollowResponse extends CircleInfoResponse<String> {
    public int code;
    @Override
    public IMMessageType getFilterMessageType() {
        return IMMessageType.CIRCLE_UNFOLLOW;
    }
}
