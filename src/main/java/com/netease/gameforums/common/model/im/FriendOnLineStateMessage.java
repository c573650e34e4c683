/*
 * Builds the request that reports friend online and offline guids to the chat service under the
 * method name "RequestIMState". Guids are collected with the append methods before the request
 * parameters are built. The packed data carries both lists.
 */
package com.netease.gameforums.common.model.im;

import util.MapDataUtil;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.common.manager.account.RoleManager;

import java.util.ArrayList;
import java.util.List;

public class FriendOnLineStateMessage implements IMessage {
    /**
     * Plain lists with no deduplication; a guid appended twice is sent twice.
     */
    List<String> onLines = new ArrayList<>();
    List<String> offLines = new ArrayList<>();

    public void appendOnLine(String guid) {
        onLines.add(guid);
    }

    public void appendOffLine(String guid) {
        offLines.add(guid);
    }

    @Override
    public String getGroup() {
        return IMMessageType.FETCH_FRIEND_ONLINE_STATE.toString();
    }

    @Override
    public IMMessageType getMessageType() {
        return IMMessageType.FETCH_FRIEND_ONLINE_STATE;
    }

    /**
     * Mirrors BaseMessage's parameter layout but always uses service_guid -1. entity_id comes from
     * the current role's guid, because this class has no fromId.
     */
    @Override
    public void onRequestParamsAppend(@NonNull List<Pair<String, Object>> params) {
        params.add(Pair.create("service_type", "ChatService"));
        params.add(Pair.create("service_guid", -1));
        params.add(Pair.create("hash_key", -1));
        params.add(Pair.create("entity_id", StringUtil.hexStringToByte(RoleManager.INSTANCE.getCurRoleGuid())));
        params.add(Pair.create("md5", ""));
        params.add(Pair.create("index", MapDataUtil.hashOf("RequestIMState")));
        params.add(Pair.create("data", onRequestDataAppend()));
        params.add(Pair.create("reliable", true));
    }

    /**
     * Both lists are handed to the packer even when empty, so the payload always has both keys.
     */
    private byte[] onRequestDataAppend() {
        MapDataUtil.MapPacker packer = MapDataUtil.newPacker();
        packer.put("online", onLines);
        packer.put("offline", offLines);
        return packer.toBytes();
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
