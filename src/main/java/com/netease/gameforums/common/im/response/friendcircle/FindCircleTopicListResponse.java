/*
 * Circle response grouped under CIRCLE_FIND_TOPIC through the inherited getGroup(), with item type
 * 99 like every CircleInfoResponse.
 */
package com.netease.gameforums.common.im.response.friendcircle;

import com.netease.gameforums.common.model.im.IMMessageType;

import java.util.List;

/**
 * Payload is a list of topic strings.
 */
public class FindCircleTopicListResponse extends CircleInfoResponse<List<String>> {

    @Override
    public IMMessageType getFilterMessageType() {
        return IMMessageType.CIRCLE_FIND_TOPIC;
    }
}
