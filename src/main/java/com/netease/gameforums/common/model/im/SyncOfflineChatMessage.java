/*
 * Asks "ChatService" for offline one-to-one chat messages. onRequestParamsAppend fills the request
 * parameter list and embeds the packed payload from onRequestDataAppend. That payload carries the
 * current role guid and the chat message id stored in the IM database. Both values are read at the
 * moment the parameters are appended.
 */
package com.netease.gameforums.common.model.im;

import util.MapDataUtil;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.common.db.manager.DBManager;
import com.netease.gameforums.common.manager.account.RoleManager;

import java.util.List;

/**
 * 类的功能描述 同步离线消息
 */
public class SyncOfflineChatMessage implements IMessage {

    @SuppressWarnings("unchecked")
    private byte[] onRequestDataAppend() {
        final MapDataUtil.MapPacker packer = MapDataUtil.newPacker();
        packer.put("guid", RoleManager.INSTANCE.getCurRoleGuid());
        // The id comes from the chat entry of the msg-id DAO, separate from the club chat id used
        // by the club variant.
        packer.put("msg_id", DBManager.INSTANCE.getImDB().getMsgIdDao().getChatMsgId());
        packer.put("read_msg", 0);
        return packer.toBytes();
    }

    @Override
    public String getGroup() {
        return IMMessageType.SYNC_OFFLINE_CHAT.toString();
    }

    @Override
    public IMMessageType getMessageType() {
        return IMMessageType.SYNC_OFFLINE_CHAT;
    }

    @Override
    public void onRequestParamsAppend(@NonNull List<Pair<String, Object>> params) {
        params.add(Pair.create("service_type", "ChatService"));
        params.add(Pair.create("service_guid", -1));
        params.add(Pair.create("hash_key", -1));
        // The same role guid as in the payload, converted by hexStringToByte from its hex-string
        // form.
        params.add(Pair.create("entity_id", StringUtil.hexStringToByte(RoleManager.INSTANCE.getCurRoleGuid())));
        params.add(Pair.create("md5", ""));
        // Apart from the payload, only this index value, hashed from the method name, differs from
        // the club sync request.
        params.add(Pair.create("index", MapDataUtil.hashOf("RequestMsgInfo")));
        // The payload is rebuilt on every call, so it reflects the stored msg id at that moment.
        params.add(Pair.create("data", onRequestDataAppend()));
        params.add(Pair.create("reliable", true));
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public String onGetRequestMethod() {
        return "service_message";
    }
}
