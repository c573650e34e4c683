/*
 * Circle response for liking or unliking a post, grouped under CIRCLE_LIKE; circleGuid names the
 * post and the payload is a String.
 */
package com.netease.gameforums.common.im.response.friendcircle;

import com.netease.gameforums.common.model.im.IMMessageType;

/**
 * mode tells like (MODE_LIKE) from unlike (MODE_UNLIKE).
 */
public class LikeCircleResponse extends CircleInfoResponse<String> {

    public static final int MODE_LIKE = 1;
    public static final int MODE_UNLIKE = 2;

    public String circleGuid;
    public int mode;

    @Override
    public IMMessageType getFilterMessageType() {
        return IMMessageType.CIRCLE_LIKE;
    }
}
