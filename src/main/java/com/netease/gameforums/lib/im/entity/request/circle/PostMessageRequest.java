/*
 * Posts a message onto another user's wall. onRequestDataAppend fills a pooled map with the
 * current role's identity, the target peer guid and the text, then adds the sender map. Everything
 * is nested under "msg" and sent to "PostWallMessage" on the write service.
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

public class PostMessageRequest extends BaseCircleRequest {

    String content;
    String peerGuid;

    public PostMessageRequest(String content, String peerGuid) {
        this.content = content;
        this.peerGuid = peerGuid;
    }

    @Override
    public IMMessageType getMessageType() {
        return IMMessageType.CIRCLE_POST_MESSAGE;
    }

    @Override
    protected byte[] onRequestDataAppend() {
        Map map = ObjectPoolUtil.obtain(Map.class, new HashMap());
        map.clear();
        RoleTable bean = RoleManager.INSTANCE.getCurRole();
        // With no current role, none of these keys is set, so the message carries only "sa", with
        // no content and no peer guid.
        if(bean != null){
            map.put("my_guid",bean.guid);
            map.put("my_name",bean.nickName);
            map.put("frame",bean.frame);
            map.put("icon",bean.avatar);
            map.put("gender",bean.gender);
            map.put("peer_guid",peerGuid);
            map.put("content",content);
            map.put("type","main");
            // The owner guid is the poster's own guid, the same value as "my_guid".
            map.put("owner_guid",bean.guid);
        }
        map.put("sa", Sender.mySender().toMap());
        MapDataUtil.MapPacker packer = MapDataUtil.newPacker();
        packer.put("msg",map);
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
