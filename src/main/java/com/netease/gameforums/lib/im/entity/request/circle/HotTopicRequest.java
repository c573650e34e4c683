/*
 * Requests the hot topic list from the read service through "GetHotHuatiInfo". Nothing is
 * parameterized, so the appended body is only an empty packed map.
 */
package com.netease.gameforums.lib.im.entity.request.circle;

import util.MapDataUtil;

import com.netease.gameforums.common.model.im.IMMessageType;

public class HotTopicRequest extends BaseCircleRequest {
    @Override
    public IMMessageType getMessageType() {
        return IMMessageType.HOT_TOPIC;
    }

    @Override
    protected byte[] onRequestDataAppend() {
        return MapDataUtil.newPacker().toBytes();
    }

    @Override
    protected String onGetMethod() {
        return "GetHotHuatiInfo";
    }

    @Override
    public String serviceType() {
        return "DomWeiboReadService";
    }
}
