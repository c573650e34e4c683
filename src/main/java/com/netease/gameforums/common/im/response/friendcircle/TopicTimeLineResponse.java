/*
 * Circle response whose payload is a BaseCircleInfo list, grouped under TOPIC_TIMELINE; it differs
 * from AllTopicTimeLineResponse, which carries the same payload under HOT_TOPIC_TIMELINE.
 */
package com.netease.gameforums.common.im.response.friendcircle;

import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.common.model.im.IMMessageType;

import java.util.List;

/**
 * Timeline for the single topic named by topic.
 */
public class TopicTimeLineResponse extends CircleInfoResponse<List<BaseCircleInfo>> {

    public String topic;

    @Override
    public IMMessageType getFilterMessageType() {
        return IMMessageType.TOPIC_TIMELINE;
    }
}
