/*
 * A text message sent to a named chat room through the "ChatToHall" method. It packs the message
 * fields, room guid, room name and the current role's profile into the request data. Only club
 * chat messages are marked for saving.
 */
package com.netease.gameforums.common.model.im;

import util.MapDataUtil;

import android.text.TextUtils;

import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.model.table.account.RoleTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomTextMessage extends TextMessage {
    private String chatRoomStr;
    private int subId;
    private String roomGuid;

    /**
     * The room number is derived from the room name. saveToDB is true only for "club_chat".
     */
    public RoomTextMessage(int subId, String chatRoomStr, String roomGuid) {
        this.chatRoomStr = chatRoomStr;
        this.roomGuid = roomGuid;
        this.chatRoom = chatRoomInt(chatRoomStr);
        this.subId = subId;
        this.saveToDB = TextUtils.equals(this.chatRoomStr, "club_chat");
    }

    /**
     * Builds the sender profile from the current role's originIMUserMap, or an empty map when
     * there is no role. Without a role, the name and level fall back to the "nm" and "lv" keys of
     * that map; aid always comes from "ac".
     */
    public Map infos() {
        Map data = new HashMap<>();
        RoleTable role = RoleManager.INSTANCE.getCurRole();
        Map info = MapDataUtil.orEmptyMap(role == null ? Collections.emptyMap() : RoleManager.INSTANCE.getCurRole().originIMUserMap);
        data.put("info", info);
        data.put("mute_time", 0);
        data.put("aid", MapDataUtil.getStringOr(info, "ac", ""));
        data.put("svr", "zhushou_android");
        data.put("rid", role == null ? 0L : role.uid);
        data.put("name", role == null ? MapDataUtil.getStringOr(info, "nm", "") : role.nickName);
        data.put("lv", role == null ? MapDataUtil.getIntOr(info, "lv", 0) : role.level);
        data.put("mac", "");
        data.put("udid", "");
        data.put("version", 1.0);
        data.put("package_type", 4);
        return data;
    }

    @Override
    public String getGroup() {
        return chatRoomStr;
    }

    /**
     * Returning subId makes BaseMessage send it as "subid" when it is positive.
     */
    @Override
    protected int onGetSubid() {
        return subId;
    }

    /**
     * The msg list is positional: fromId, toId, time, a false flag, then content. Reordering it
     * changes what the receiver reads.
     */
    @Override
    protected byte[] onRequestDataAppend() {
        List list = new ArrayList();
        list.add(fromId);
        list.add(toId);
        list.add(time);
        list.add(false);
        list.add(content);
        MapDataUtil.MapPacker packer = MapDataUtil.newPacker();
        packer.put("msg", list);
        packer.put("guid", roomGuid);
        packer.put("info", infos());
        packer.put("chat_type", chatRoomStr);
        return packer.toBytes();
    }

    @Override
    protected String onGetMethod() {
        return "ChatToHall";
    }
}
