/*
 * Circle response whose payload is a BaseCircleInfo list, grouped under CIRCLE_FRIENDS_TIMELINE,
 * so its group string differs from OwnCircleListResponse, which uses CIRCLE_TIMELINE with the same
 * payload type.
 */
package com.netease.gameforums.common.im.response.friendcircle;

import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.common.model.im.IMMessageType;

import java.util.List;

/**
 * Friends' timeline, distinct from the own timeline in OwnCircleListResponse.
 */
public class MyFriendCircleListResponse extends CircleInfoResponse<List<BaseCircleInfo>> {

    @Override
    public IMMessageType getFilterMessageType() {
        return IMMessageType.CIRCLE_FRIENDS_TIMELINE;
    }
}
