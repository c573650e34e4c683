/*
 * Carries a list of CommentInfo under the CIRCLE_DETAIL_COMMENT_LIST type.
 */
package com.netease.gameforums.common.im.response.friendcircle;

import com.netease.gameforums.common.model.friendcircle.CommentInfo;
import com.netease.gameforums.common.model.im.IMMessageType;

import java.util.List;

public class CircleCommentInfoResponse extends CircleInfoResponse<List<CommentInfo>> {

    /**
     * The circle guid and the comment count are kept in fields beside the list payload.
     */
    public String circleGuid;
    public int commentCount;

    @Override
    public IMMessageType getFilterMessageType() {
        return IMMessageType.CIRCLE_DETAIL_COMMENT_LIST;
    }
}
