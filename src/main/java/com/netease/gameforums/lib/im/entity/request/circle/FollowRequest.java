/*
 * Builds a follow request for the user described by a FansInfo. onRequestDataAppend copies that
 * user's guid, nickname, icon and frame into a pooled map and nests it under "follow_guid". It
 * adds a fixed "recommend" source and the current sender map, and the request goes to "NewFollow"
 * on the write service.
 */
package com.netease.gameforums.lib.im.entity.request.circle;

import util.MapDataUtil;

import com.netease.gameforums.baselib.utils.ObjectPoolUtil;
import com.netease.gameforums.common.model.FansInfo;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.lib.im.entity.response.circle.Sender;

import java.util.HashMap;
import java.util.Map;

public class FollowRequest extends BaseCircleRequest {
    FansInfo fansInfo;

    public FollowRequest(FansInfo fansInfo) {
        this.fansInfo = fansInfo;
    }

    @Override
    public IMMessageType getMessageType() {
        return IMMessageType.CIRCLE_FOLLOW;
    }

    @Override
    protected byte[] onRequestDataAppend() {
        // The pooled map is not released here, unlike the other pooled-map requests.
        Map map = ObjectPoolUtil.obtain(Map.class, new HashMap());
        // A map taken from the pool may still hold entries from an earlier use, so it is cleared
        // before filling; otherwise stale keys would be packed with this follow.
        map.clear();
        map.put("guid", fansInfo.fansGuid);
        // Both fansInfo and its userInfo must be non-null when the body is built, since their
        // fields are read directly.
        map.put("name", fansInfo.userInfo.nickName);
        map.put("icon", fansInfo.userInfo.icon);
        map.put("frame", fansInfo.userInfo.frame);
        MapDataUtil.MapPacker packer = MapDataUtil.newPacker();
        packer.put("follow_guid", map);
        packer.put("from_way", "recommend");
        packer.put("player_info",Sender.mySender().toMap());
        return packer.toBytes();
    }

    @Override
    protected String onGetMethod() {
        return "NewFollow";
    }

    @Override
    public String serviceType() {
        return "DomWeiboWriteService";
    }
}
