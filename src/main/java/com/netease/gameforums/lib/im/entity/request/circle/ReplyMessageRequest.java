/*
 * Builds the payload for posting a reply on the circle wall. It fills a map with the current
 * role's identity, the reply text and the peer being answered, then adds the sender map under
 * "sa". Everything is packed under "msg" for the PostWallMessage call on DomWeiboWriteService.
 */
package com.netease.gameforums.lib.im.entity.request.circle;

import util.MapDataUtil;

import com.netease.gameforums.baselib.utils.ObjectPoolUtil;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.lib.im.entity.response.circle.Sender;

import java.util.HashMap;
import java.util.Map;

public class ReplyMessageRequest extends BaseCircleRequest {
    String peerGuid;
    String content;

    public ReplyMessageRequest(String content, String peerGuid) {
        this.content = content;
        this.peerGuid = peerGuid;
    }

    @Override
    public IMMessageType getMessageType() {
        return IMMessageType.CIRCLE_POST_MESSAGE;
    }

    @Override
    protected byte[] onRequestDataAppend() {
        Map map = ObjectPoolUtil.obtain(Map.class, new HashMap<>());
        //回复
        map.clear();
        RoleTable role = RoleManager.INSTANCE.getCurRole();
        // With no current role only "sa" is sent; otherwise my_guid and owner_guid both carry the
        // current role's guid.
        if (role != null) {
            map.put("my_guid", role.guid);
            map.put("my_name", role.nickName);
            map.put("frame", role.frame);
            map.put("icon", role.avatar);
            map.put("gender", role.gender);
            map.put("peer_guid", peerGuid);
            map.put("content", content);
            map.put("type", "sub");
            map.put("owner_guid", role.guid);
        }
        map.put("sa", Sender.mySender().toMap());

        MapDataUtil.MapPacker packer = MapDataUtil.newPacker();
        packer.put("msg", map);
        return packer.toBytes();
    }

    @Override
    protected String onGetMethod() {
        return "PostWallMessage";
    }

    @Override
    public String serviceType() {
        return "DomWeiboWriteService";
    }
}
