/*
 * Requests the scrolling list of hot circle entries from the read service through
 * "GetHotWeiboRecommandScroll". It carries no parameters, so its body is just an empty packed map.
 */
package com.netease.gameforums.lib.im.entity.request.circle;

import util.MapDataUtil;

import com.netease.gameforums.common.model.im.IMMessageType;

public class HotTimeLineRequest extends BaseCircleRequest {
    @Override
    public IMMessageType getMessageType() {
        return IMMessageType.HOT_TIMELINE;
    }

    @Override
    protected byte[] onRequestDataAppend() {
        return MapDataUtil.newPacker().toBytes();
    }

    @Override
    protected String onGetMethod() {
        return "GetHotWeiboRecommandScroll";
    }

    @Override
    public String serviceType() {
        return "DomWeiboReadService";
    }
}
