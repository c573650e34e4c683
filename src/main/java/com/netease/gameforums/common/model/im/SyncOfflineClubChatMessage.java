/*
 * Asks "ChatService" for offline club chat messages of the current role's club.
 * onRequestParamsAppend builds the same parameter list as the one-to-one sync, but with a
 * different index name. Its payload, packed by onRequestDataAppend, holds the club guid and the
 * club chat message id kept in the IM database. Unlike the one-to-one payload, it has no guid or
 * read_msg entry.
 */
package com.netease.gameforums.common.model.im;

import util.MapDataUtil;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.common.db.manager.DBManager;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.model.table.account.RoleTable;

import java.util.List;

/**
 * 类的功能描述 同步离线消息
 */
public class SyncOfflineClubChatMessage implements IMessage {

    @SuppressWarnings("unchecked")
    private byte[] onRequestDataAppend() {
        // A missing role or a role without clubInfo yields null here, and club_guid is then sent
        // as an empty string.
        final RoleTable.ClubInfo clubInfo = RoleManager.INSTANCE.getCurRole() == null ? null : RoleManager.INSTANCE.getCurRole().clubInfo;

        final MapDataUtil.MapPacker packer = MapDataUtil.newPacker();
        packer.put("club_guid", clubInfo == null ? "" : clubInfo.clubId);
        // This reads the club counter of the msg-id DAO, not the one-to-one chat id.
        packer.put("msg_id", DBManager.INSTANCE.getImDB().getMsgIdDao().getClubChatMsgId());
        return packer.toBytes();
    }

    @Override
    public String getGroup() {
        return IMMessageType.SYNC_OFFLINE_CLUB_CHAT.toString();
    }

    @Override
    public IMMessageType getMessageType() {
        return IMMessageType.SYNC_OFFLINE_CLUB_CHAT;
    }

    @Override
    public void onRequestParamsAppend(@NonNull List<Pair<String, Object>> params) {
        params.add(Pair.create("service_type", "ChatService"));
        params.add(Pair.create("service_guid", -1));
        params.add(Pair.create("hash_key", -1));
        // entity_id is still taken from the role guid, not the club, even though the payload
        // targets the club.
        params.add(Pair.create("entity_id", StringUtil.hexStringToByte(RoleManager.INSTANCE.getCurRoleGuid())));
        params.add(Pair.create("md5", ""));
        // "RequestClubMsgV2" is hashed to select the club variant of the offline request.
        params.add(Pair.create("index", MapDataUtil.hashOf("RequestClubMsgV2")));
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
