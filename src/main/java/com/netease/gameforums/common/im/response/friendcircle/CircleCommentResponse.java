/*
 * Carries a single CommentInfo under the CIRCLE_COMMENT type, with circleGuid kept beside the
 * payload.
 */
package com.netease.gameforums.common.im.response.friendcircle;

import com.netease.gameforums.common.model.friendcircle.CommentInfo;
import com.netease.gameforums.common.model.im.IMMessageType;

public class CircleCommentResponse extends CircleInfoResponse<CommentInfo> {

    public String circleGuid;

    @Override
    public IMMessageType getFilterMessageType() {
        return IMMessageType.CIRCLE_COMMENT;
    }
}
