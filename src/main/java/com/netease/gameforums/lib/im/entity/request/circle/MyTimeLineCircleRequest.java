/*
 * Fetches one user's own circle entries from the read service's "GetOwnerWeiboScroll", packing the
 * inherited guid and page value into a pooled map under "data". MyFriendTimeLineCircleRequest
 * reuses this same body.
 */
package com.netease.gameforums.lib.im.entity.request.circle;

import util.MapDataUtil;

import com.netease.gameforums.baselib.utils.ObjectPoolUtil;
import com.netease.gameforums.common.model.im.IMMessageType;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取好友圈
 */
public class MyTimeLineCircleRequest extends BaseCircleRequest{
    @Override
    public IMMessageType getMessageType() {
        return IMMessageType.CIRCLE_TIMELINE;
    }

    @Override
    protected byte[] onRequestDataAppend() {
        Map map = ObjectPoolUtil.obtain(Map.class, new HashMap());
        map.clear();
        map.put("player_guid",guid);
        map.put("page_size",page);
        MapDataUtil.MapPacker packer = MapDataUtil.newPacker();
        packer.put("data",map);
        // The bytes are produced before the map goes back to the pool, because once released the
        // pool may hand it to another request that clears and refills it.
        byte[] bytes = packer.toBytes();
        ObjectPoolUtil.release(map);
        return bytes;
    }

    @Override
    protected String onGetMethod() {
        return "GetOwnerWeiboScroll";
    }

    @Override
    public String serviceType() {
        return "DomWeiboReadService";
    }
}
