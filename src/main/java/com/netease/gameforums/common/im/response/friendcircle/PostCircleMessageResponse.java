/*
 * Returns a CircleMessageInfo.Comment under CIRCLE_POST_MESSAGE, together with guid, type and
 * ownerGuid fields set beside the payload.
 */
package com.netease.gameforums.common.im.response.friendcircle;

import com.netease.gameforums.common.model.friendcircle.CircleMessageInfo;
import com.netease.gameforums.common.model.im.IMMessageType;

public class PostCircleMessageResponse extends CircleInfoResponse<CircleMessageInfo.Comment> {

    public String guid;

    public String type;
    public String ownerGuid;

    @Override
    public IMMessageType getFilterMessageType() {
        return IMMessageType.CIRCLE_POST_MESSAGE;
    }
}
