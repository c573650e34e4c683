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
    /**
     * The string forms are the room keys; ChatRoomKt maps them to and from the int codes 16 to 19
     * in both directions.
     */
    String ROOM_WORLD_STR = "default";
    int ROOM_MEET = 17;
    String ROOM_MEET_STR = "lbs";
    int ROOM_CLUB = 18;
    String ROOM_CLUB_STR = "club_chat";

    /**
     * Private chat is the fallback code for any unknown or empty room string, so it is not counted
     * as a chat room.
     */
    int ROOM_PRIVATE = 19;
    String ROOM_PRIVATE_STR = "private_chat";

    /**
     * 聊天室int类型
     */
    int chatRoomInt(String type);
    /**
     * 聊天室String类型
     */
    String chatRoomStr(int type);

    /**
     * 是否为聊天室
     */
    boolean isChatRoom(String roomStr);

    /**
     * 聊天室String类型
     */
    String chatRoomStr(IMMessageType type);

}
