/*
 * Requests one page of a player's wall album from the read service. The inherited guid names the
 * player, the inherited page is the read point, and the public num field is the page size.
 */
package com.netease.gameforums.lib.im.entity.request.circle;

import util.MapDataUtil;

import com.netease.gameforums.common.model.im.IMMessageType;

/**
 * 好友圈相册
 */
public class MyFriendCircleAlbumRequest extends BaseCircleRequest{
    /**
     * Page size sent as "num"; it stays 0 unless the caller sets it.
     */
    public int num;
    @Override
    public IMMessageType getMessageType() {
        return IMMessageType.CIRCLE_ALBUM;
    }

    @Override
    protected byte[] onRequestDataAppend() {
        MapDataUtil.MapPacker packer = MapDataUtil.newPacker();
        packer.put("user_guid",guid);
        // page goes out as the read point, the same way the wall-message request pages.
        packer.put("read_point",page);
        packer.put("num",num);
        return packer.toBytes();
    }

    @Override
    protected String onGetMethod() {
        return "GetWallAlbum";
    }

    @Override
    public String serviceType() {
        return "DomWeiboReadService";
    }
}
