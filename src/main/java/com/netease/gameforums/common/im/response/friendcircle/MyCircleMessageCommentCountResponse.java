/*
 * Circle response carrying one CircleMessageCommentCountInfo; the inherited getGroup() makes
 * CIRCLE_MSG_COMMENT_COUNT its group, and getItemType() stays 99 as for every CircleInfoResponse.
 */
package com.netease.gameforums.common.im.response.friendcircle;

import com.netease.gameforums.common.model.friendcircle.CircleMessageCommentCountInfo;
import com.netease.gameforums.common.model.im.IMMessageType;

/**
 * Payload holds comment counts for circle messages.
 */
public class MyCircleMessageCommentCountResponse extends CircleInfoResponse<CircleMessageCommentCountInfo> {
    @Override
    public IMMessageType getFilterMessageType() {
        return IMMessageType.CIRCLE_MSG_COMMENT_COUNT;
    }
}
