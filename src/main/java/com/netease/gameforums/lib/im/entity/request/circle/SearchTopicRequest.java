/*
 * Sends a topic search to FindTopic on DomWeiboReadService; the search key is packed at the top
 * level as "topic", with no wrapping map.
 */
package com.netease.gameforums.lib.im.entity.request.circle;

import util.MapDataUtil;

import com.netease.gameforums.common.model.im.IMMessageType;

public class SearchTopicRequest extends BaseCircleRequest {
    String key;

    public SearchTopicRequest(String key) {
        this.key = key;
    }

    @Override
    public IMMessageType getMessageType() {
        return IMMessageType.CIRCLE_FIND_TOPIC;
    }

    @Override
    protected byte[] onRequestDataAppend() {
        MapDataUtil.MapPacker packer = MapDataUtil.newPacker();
        // The key is sent exactly as passed to the constructor, with no trimming or empty check.
        packer.put("topic", key);
        return packer.toBytes();
    }

    @Override
    protected String onGetMethod() {
        return "FindTopic";
    }

    @Override
    public String serviceType() {
        return "DomWeiboReadService";
    }
}
