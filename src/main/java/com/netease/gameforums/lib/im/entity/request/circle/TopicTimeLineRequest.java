/*
 * Requests the scrolling post list of one topic from GetWeiboListInTopicScroll on
 * DomWeiboReadService, sending the topic and the inherited page value wrapped under "data".
 */
package com.netease.gameforums.lib.im.entity.request.circle;

import util.MapDataUtil;

import com.netease.gameforums.common.model.im.IMMessageType;

import java.util.HashMap;
import java.util.Map;

public class TopicTimeLineRequest extends BaseCircleRequest {
    /**
     * Public and set after construction; it must be assigned before the request is packed, or a
     * null topic is sent.
     */
    public String topic;

    public TopicTimeLineRequest() {
    }

    @Override
    public IMMessageType getMessageType() {
        return IMMessageType.TOPIC_TIMELINE;
    }

    @Override
    protected byte[] onRequestDataAppend() {
        Map map = new HashMap();
        map.put("topic", topic);
        map.put("page_size", page);

        MapDataUtil.MapPacker packer = MapDataUtil.newPacker();
        packer.put("data", map);
        return packer.toBytes();
    }

    @Override
    protected String onGetMethod() {
        return "GetWeiboListInTopicScroll";
    }

    @Override
    public String serviceType() {
        return "DomWeiboReadService";
    }
}
