/*
 * Circle response with a BaseCircleInfo list payload; only the filter type separates it from
 * MyFriendCircleListResponse, which carries the same payload under CIRCLE_FRIENDS_TIMELINE.
 */
package com.netease.gameforums.common.im.response.friendcircle;

import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.common.model.im.IMMessageType;

import java.util.List;

/**
 * The user's own timeline, routed under CIRCLE_TIMELINE.
 */
public class OwnCircleListResponse extends CircleInfoResponse<List<BaseCircleInfo>> {

    @Override
    public IMMessageType getFilterMessageType() {
        return IMMessageType.CIRCLE_TIMELINE;
    }
}
