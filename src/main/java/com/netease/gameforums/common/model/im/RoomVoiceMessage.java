/*
 * Builds the outgoing request for a voice message posted to a chat room or circle. It reuses the
 * fromId, toId, time, key, translateContent and length fields inherited from VoiceMessage but
 * sends its own payload and method. onRequestDataAppend packs those fields into a "msg" list next
 * to the room guid, the chat type string and a sender profile map. That profile map comes from
 * infos(), which reads the current role from RoleManager each time it is called.
 */
package com.netease.gameforums.common.model.im;

import util.MapDataUtil;

import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.model.table.account.RoleTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类的功能描述 房间及圈子的语音消息
 */
public class RoomVoiceMessage extends VoiceMessage {

    private int subId;
    // Ext
    private String chatRoomStr;
    // Ext
    private String roomGuid;

    public RoomVoiceMessage(int subId, String chatRoomStr, String roomGuid) {
        this.subId = subId;
        this.chatRoomStr = chatRoomStr;
        this.roomGuid = roomGuid;

        // The numeric chatRoom is derived from the same string that getGroup returns, so both
        // forms agree from construction on.
        this.chatRoom = chatRoomInt(chatRoomStr);

        // Every room voice message clears the inherited saveToDB flag.
        saveToDB = false;
    }

    @Override
    public String getGroup() {
        return chatRoomStr;
    }

    @SuppressWarnings("unchecked")
    public Map infos() {
        final Map infos = new HashMap();

        final RoleTable role = RoleManager.INSTANCE.getCurRole();
        // With no role, curUser falls back to an empty map, so the "ac", "nm" and "lv" lookups
        // below yield "", "" and 0.
        final Map curUser = MapDataUtil.orEmptyMap(role == null ? Collections.emptyMap() : RoleManager.INSTANCE.getCurRole().originIMUserMap);

        infos.put("info", curUser);
        infos.put("mute_time", 0);
        infos.put("aid", MapDataUtil.getStringOr(curUser, "ac", ""));

        infos.put("svr", "zhushou_android");

        // A present role's uid, nickName and level take precedence over the IM user map; without
        // one, rid is 0L.
        infos.put("rid", role == null ? 0L : role.uid);
        infos.put("name", role == null ? MapDataUtil.getStringOr(curUser, "nm", "") : role.nickName);
        infos.put("lv", role == null ? MapDataUtil.getIntOr(curUser, "lv", 0) : role.level);

        infos.put("mac", "");
        infos.put("udid", "");

        infos.put("version", 1.0);
        infos.put("package_type", 4);

        return infos;
    }

    @Override
    protected int onGetSubid() {
        return subId;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected byte[] onRequestDataAppend() {
        final List datas = new ArrayList();
        // The list is positional (from, to, time, key, then the nested pair), so reordering the
        // adds changes the encoded layout.
        datas.add(fromId);
        datas.add(toId);
        datas.add(time);
        datas.add(key);

        final List msgSpl = new ArrayList();
        msgSpl.add(translateContent);
        // Long division truncates: a length of 3500 is sent as 3, and the default of -1 as 0.
        msgSpl.add(length / 1000);
        datas.add(msgSpl);

        final MapDataUtil.MapPacker packer = MapDataUtil.newPacker();
        packer.put("msg", datas);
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
