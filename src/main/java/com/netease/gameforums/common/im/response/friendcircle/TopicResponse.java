/*
 * Circle response whose payload is a TopicInfo list; the inherited getGroup() turns HOT_TOPIC into
 * its group, and its item type is 99.
 */
package com.netease.gameforums.common.im.response.friendcircle;

import com.netease.gameforums.common.model.friendcircle.TopicInfo;
import com.netease.gameforums.common.model.im.IMMessageType;

import java.util.List;

/**
 * Topic list, routed under HOT_TOPIC.
 */
public class TopicResponse extends CircleInfoResponse<List<TopicInfo>> {

    @Override
    public IMMessageType getFilterMessageType() {
        return IMMessageType.HOT_TOPIC;
    }
}
