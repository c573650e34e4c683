/*
 * Packs the inherited guid under "player_guid" and sends it to the read service's
 * GetReadPointHistory method. The guid is read only when the body is packed, so it must be
 * assigned beforehand.
 */
package com.netease.gameforums.lib.im.entity.request.circle;

import util.MapDataUtil;

import com.netease.gameforums.common.model.im.IMMessageType;

/**
 * Asks for the read-point history of the player in the inherited guid.
 */
public class MyCircleInfoRequest extends BaseCircleRequest{
    @Override
    public IMMessageType getMessageType() {
        return IMMessageType.MY_CIRCLE_INFO;
    }

    @Override
    protected byte[] onRequestDataAppend() {
        MapDataUtil.MapPacker packer = MapDataUtil.newPacker();
        // The album request sends the same inherited guid under "user_guid"; here the key is
        // player_guid.
        packer.put("player_guid",guid);
        return packer.toBytes();
    }

    @Override
    protected String onGetMethod() {
        return "GetReadPointHistory";
    }

    @Override
    public String serviceType() {
        return "DomWeiboReadService";
    }
}
