/*
 * A circle response whose payload is a list of BaseCircleInfo entries, with HOT_TOPIC_TIMELINE as
 * its filter type and, through CircleInfoResponse, its group.
 */
package com.netease.gameforums.common.im.response.friendcircle;

import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.common.model.im.IMMessageType;

import java.util.List;

public class AllTopicTimeLineResponse extends CircleInfoResponse<List<BaseCircleInfo>> {
    @Override
    public IMMessageType getFilterMessageType() {
        return IMMessageType.HOT_TOPIC_TIMELINE;
    }
}
