/*
 * Builds a read-service request for the hot topic timeline, tagged HOT_TOPIC_TIMELINE;
 * BaseCircleRequest combines the overridden message type, method name, service name and body bytes
 * into the outgoing call.
 */
package com.netease.gameforums.lib.im.entity.request.circle;

import util.MapDataUtil;

import com.netease.gameforums.common.model.im.IMMessageType;

/**
 * Carries no parameters; the method name alone selects the topic list to load.
 */
public class HotTopicTimeLineRequest extends BaseCircleRequest {
    @Override
    public IMMessageType getMessageType() {
        return IMMessageType.HOT_TOPIC_TIMELINE;
    }

    @Override
    protected byte[] onRequestDataAppend() {
        // Packs an empty map instead of returning no body, like the other parameterless read
        // requests.
        return MapDataUtil.newPacker().toBytes();
    }

    @Override
    protected String onGetMethod() {
        return "GetAllTopicInitInfo";
    }

    @Override
    public String serviceType() {
        return "DomWeiboReadService";
    }
}
