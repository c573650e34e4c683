/*
 * Result of liking a circle comment, typed CIRCLE_COMMENT_LIKE, with a String payload and the
 * circle's guid.
 */
package com.netease.gameforums.common.im.response.friendcircle;

import com.netease.gameforums.common.model.im.IMMessageType;

public class LikeCircleCommentResponse extends CircleInfoResponse<String> {

    public String circleGuid;

    @Override
    public IMMessageType getFilterMessageType() {
        return IMMessageType.CIRCLE_COMMENT_LIKE;
    }
}
