/*
 * Constants pair each room kind with an int code and a string key: world 16 "default", meet 17
 * "lbs", club 18 "club_chat" and private 19 "private_chat". The default methods pass this to the
 * static helpers in ChatRoomKt, which do all the mapping.
 */
package com.netease.gameforums.common.model;

import com.netease.gameforums.common.model.im.IMMessageType;

/**
 * 聊天室常量等
 */
public interface ChatRoom {
    /**
     * 会话界面的聊天室
     */
    int ROOM_WORLD = 16;
    String ROOM_WORLD_STR = "default";
    int ROOM_MEET = 17;
    String ROOM_MEET_STR = "lbs";
    int ROOM_CLUB = 18;
    String ROOM_CLUB_STR = "club_chat";

    int ROOM_PRIVATE = 19;
    String ROOM_PRIVATE_STR = "private_chat";

    /**
     * 聊天室int类型
     */
    default int chatRoomInt(String type) {
        return ChatRoomKt.chatRoomInt(this, type);
    }
    /**
     * 聊天室String类型
     */
    default String chatRoomStr(int type) {
        // Gives null for 19 and for any unknown code.
        return ChatRoomKt.chatRoomStr(this, type);
    }

    /**
     * 是否为聊天室
     */
    default boolean isChatRoom(String roomStr) {
        return ChatRoomKt.isChatRoom(this, roomStr);
    }

    /**
     * 聊天室String类型
     */
    default String chatRoomStr(IMMessageType type) {
        return ChatRoomKt.chatRoomStr(this, type);
    }

}
