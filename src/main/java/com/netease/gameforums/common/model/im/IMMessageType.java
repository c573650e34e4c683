/*
 * Lists every IM message and request kind, each with a numeric type. A static map lets a type be
 * found by number or by name, and unmatched lookups return UNKNOW.
 */
package com.netease.gameforums.common.model.im;

import java.util.HashMap;

public enum IMMessageType {
    /**
     * Only UNKNOW through TEAM_INVITE set explicit numbers. TEXT through TEAM_INVITE equal their
     * ordinals, so no numeric key in sTypeMap collides.
     */
    UNKNOW(-1),
    TEXT(1),
    IMAGE(2),
    AUDIO(3),
    VIDEO(4),
    LOCATION(5),
    FILE(6),
    NOTIFICATION(7),
    TEAM_INVITE(8),
    CHANNEL,
    ENTER_ROOM,
    SENDRESULT,
    FETCH_FRIEND_ONLINE_STATE,
    SYNC_OFFLINE_CHAT,
    SYNC_OFFLINE_CLUB_CHAT,
    CHAT_ROOM_WRAPPER,
    CHAT_ROOM,
    CHAT_ROOM_MEET,
    CHAT_ROOM_UNION,
    CIRCLE_READ_NOTIFY,
    CIRCLE_UNFOLLOW,
    CIRCLE_FOLLOW,
    CIRCLE_DETAIL,
    CIRCLE_MESSAGE_NOTIFY,
    CIRCLE_MSG_PERMISSION,
    ALBUM_PERMISSION,
    CIRCLE_TRANSMIT,
    CIRCLE_POST_MESSAGE,
    CIRCLE_FIND_TOPIC,
    CIRCLE_COMMENT_REPLY,
    CIRCLE_COMMENT,
    CIRCLE_DELETE,
    CIRCLE_REPORT,
    TOPIC_TIMELINE,
    SWITCH_CHAT_ROOM,
    ENTER_CHAT_ROOM,
    PUBLISH_CIRCLE,
    CIRCLE_UNLIKE,
    CIRCLE_COMMENT_LIKE,
    CIRCLE_LIKE,
    MY_CIRCLE_INFO,
    CIRCLE_DETAIL_COMMENT_LIST,
    CIRCLE_FRIENDS_TIMELINE,
    HOT_TOPIC_TIMELINE,
    HOT_TOPIC,
    HOT_TIMELINE,
    CIRCLE_MSG_COMMENT_COUNT,
    CIRCLE_MSG,
    CIRCLE_DELETE_ALBUM,
    CIRCLE_ALBUM,
    CIRCLE_ADD_ALBUM,
    CIRCLE_TIMELINE,
    CIRCLE,
    FRIEND_APPLY_LIST,
    FRIEND_AGREE_APPLY,
    REJECT_AGREE_APPLY,
    DELETE_FRIEND_NOTIFY,
    RECEIVE_FRIEND_APPLY,
    FRIEND_ADD,
    UPDATE_LOCATION,
    NEAR_FRIENDS,
    SETTING_TEAM_INVITE_CHANGE,
    SETTING_INFO,
    LOADING,
    TIME,
    LOGIN,
    ADD_MESSAGE_GROUP,
    ADD_MESSAGE_TABLE,
    SENDER;

    /**
     * Mixed keys: each constant is stored under both an Integer and its name String.
     */
    static final HashMap<Object, IMMessageType> sTypeMap = new HashMap<>();
    final int type;

    /**
     * Type 0 marks "no explicit number", so getTypeInt falls back to the ordinal.
     */
    IMMessageType() {
        type = 0;
    }

    IMMessageType(int type) {
        this.type = type;
    }

    static {
        IMMessageType[] types = IMMessageType.values();
        for (IMMessageType type : types) {
            sTypeMap.put(type.getTypeInt(), type);
            sTypeMap.put(type.toString(), type);
        }
    }

    /**
     * The int is boxed to Integer to match the map keys. findType(9) gives CHANNEL (ordinal 9),
     * and an unused number such as 999 gives UNKNOW.
     */
    public static IMMessageType findType(int type) {
        IMMessageType msgType = sTypeMap.get(type);
        if (msgType == null) {
            msgType = UNKNOW;
        }
        return msgType;
    }

    /**
     * Matches the constant's name exactly, e.g. "TEXT"; any other string gives UNKNOW.
     */
    public static IMMessageType findType(String type) {
        IMMessageType msgType = sTypeMap.get(type);
        if (msgType == null) {
            msgType = UNKNOW;
        }
        return msgType;
    }

    public int getTypeInt() {
        return type == 0 ? ordinal() : type;
    }
}
