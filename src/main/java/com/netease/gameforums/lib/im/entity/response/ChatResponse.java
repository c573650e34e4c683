/*
 * Wraps one decoded chat message map and offers typed reads over it. Every primitive and string
 * getter hands msg, the key and a default to MapDataUtil.getValue, so a missing key yields the
 * default, such as 0 or an empty string. The message id, time, sender, receiver and chat type are
 * read once and kept in fields. clear() drops msg and those cached values so the object can take a
 * new message.
 */
package com.netease.gameforums.lib.im.entity.response;

import util.MapDataUtil;

import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.msgpack.MsgPackUtil;
import com.netease.gameforums.common.model.table.account.RoleTable;

import java.util.List;
import java.util.Map;

public class ChatResponse {
    public static final String KEY_CHAT_TYPE = "chat_type";
    public static final transient String TYPE_TEXT = "text";
    public static final transient String TYPE_TEAM_INVITE = "group_invitation";
    public static final transient String TYPE_VOICE = "voice";

    public static final String KEY_FROM_GUID = "from_guid";
    public static final String KEY_MSG_ID = "msg_id";
    public static final String KEY_MSG_TIME = "msg_time";
    public static final String KEY_MSG_TO_GUID = "to_guid";
    public static final String KEY_MSG_DATA = "msg_data";


    /**
     * server chatroom id
     */
    public int chatRoomInt = 19;

    public RoleTable fromRole;

    private long time;
    public Map msg;

    private int messageId;
    private String fromId;
    private String toId;
    private String chatType;


    /**
     * Must be called before msg is replaced, since the cached getters return their stored value
     * without looking at msg again.
     */
    public void clear() {
        time = 0;
        msg = null;
        messageId = 0;
        fromId = null;
        toId = null;
        chatType = null;
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defVal) {
        return MapDataUtil.getValue(msg, key, Boolean.TYPE, defVal);
    }

    public byte getByte(String key) {
        return getByte(key, (byte) 0);
    }

    public byte getByte(String key, byte defVal) {
        return MapDataUtil.getValue(msg, key, Byte.TYPE, defVal);
    }

    public byte[] getByteArray(String key) {
        return MapDataUtil.getValue(msg, key, byte[].class, null);
    }

    public char getChar(String key) {
        return getChar(key, (char) 0);
    }

    public char getChar(String key, char defVal) {
        return MapDataUtil.getValue(msg, key, Character.TYPE, defVal);
    }

    /**
     * An empty cached value counts as unread, so a message with no chat_type is looked up again on
     * every call.
     */
    public String getChatType() {
        if (StringUtil.noEmpty(chatType)) {
            return chatType;
        }
        return chatType = getString(KEY_CHAT_TYPE);
    }

    public Map getDict(String key) {
        // msg.get is called directly, so msg must be set. When the entry does not cast to a Map,
        // it is taken as msgpack bytes and decoded instead.
        Map<String, Object> map = ToolUtil.cast(msg.get(key), Map.class);
        if (map == null) {
            map = MsgPackUtil.toObject(getByteArray(key), Map.class);
        }
        return map;
    }

    public double getDouble(String key) {
        return getDouble(key, 0D);
    }

    public double getDouble(String key, double defVal) {
        return MapDataUtil.getValue(msg, key, Double.TYPE, defVal);
    }

    public float getFloat(String key) {
        return getFloat(key, 0F);
    }

    public float getFloat(String key, float defVal) {
        return MapDataUtil.getValue(msg, key, Float.TYPE, defVal);
    }

    public String getFromId() {
        if (StringUtil.noEmpty(fromId)) {
            return fromId;
        }
        return fromId = getString(KEY_FROM_GUID);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defVal) {
        return MapDataUtil.getValue(msg, key, Integer.TYPE, defVal);
    }

    public List getList(String key) {
        // Same fallback as getDict: a stored list is returned as is; otherwise the entry's bytes
        // are decoded as a msgpack list.
        List<Object> list = ToolUtil.cast(msg.get(key), List.class);
        if (list == null) {
            list = MsgPackUtil.toObject(getByteArray(key), List.class);
        }
        return list;
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defVal) {
        return MapDataUtil.getValue(msg, key, Long.TYPE, defVal);
    }

    public int getMessageId() {
        // Zero stands for "not yet read", so a message whose id is 0 or absent is re-read on each
        // call.
        if (messageId != 0) {
            return messageId;
        }
        return this.messageId = getInt(KEY_MSG_ID);
    }

    public Map getMsg() {
        return msg;
    }

    public short getShort(String key) {
        return getShort(key, (short) 0);
    }

    public short getShort(String key, short defVal) {
        return MapDataUtil.getValue(msg, key, Short.TYPE, defVal);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defVal) {
        return MapDataUtil.getValue(msg, key, String.class, defVal);
    }

    public long getTime() {
        if (time != 0) {
            return time;
        }
        // Read through getInt, so the stored time must fit in an int; it is then widened to long
        // and cached unless it is 0.
        return time = getInt(KEY_MSG_TIME);
    }

    public String getToId() {
        if (StringUtil.noEmpty(toId)) {
            return toId;
        }
        return toId = getString(KEY_MSG_TO_GUID);
    }
}
