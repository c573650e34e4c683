/*
 * Circle response whose payload is a BaseCircleInfo list; the inherited getGroup() builds its
 * group string from the filter type, and its item type is 99.
 */
package com.netease.gameforums.common.im.response.friendcircle;

import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.common.model.im.IMMessageType;

import java.util.List;

/**
 * Hot timeline posts, routed under HOT_TIMELINE.
 */
public class HotInfoResponse extends CircleInfoResponse<List<BaseCircleInfo>> {

    @Override
    public IMMessageType getFilterMessageType() {
        return IMMessageType.HOT_TIMELINE;
    }
}
