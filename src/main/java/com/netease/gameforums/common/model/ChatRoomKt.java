/*
 * Static mappings behind the ChatRoom default methods convert between room string keys, int codes
 * and IM message types. Each method's result depends only on its second argument.
 */
package com.netease.gameforums.common.model;

import android.text.TextUtils;

import com.netease.gameforums.common.model.im.IMMessageType;

public final class ChatRoomKt {
    public static String chatRoomStr(ChatRoom $this, IMMessageType type) {
        // A null type throws NullPointerException, since Java cannot switch on a null enum. Every
        // type other than the three room types maps to private_chat.
        switch (type) {
            case CHAT_ROOM:
                return ChatRoom.ROOM_WORLD_STR;
            case CHAT_ROOM_MEET:
                return ChatRoom.ROOM_MEET_STR;
            case CHAT_ROOM_UNION:
                return ChatRoom.ROOM_CLUB_STR;
            default:
                return ChatRoom.ROOM_PRIVATE_STR;
        }
    }

    public static boolean isChatRoom(ChatRoom $this, String roomStr){
        return TextUtils.equals(roomStr, ChatRoom.ROOM_WORLD_STR)||TextUtils.equals(roomStr, ChatRoom.ROOM_MEET_STR)||TextUtils.equals(roomStr, ChatRoom.ROOM_CLUB_STR);
    }

    public static int chatRoomInt(ChatRoom $this,String roomStr){
        // This check comes first because a switch on a null String throws NullPointerException.
        // Null and "" give ROOM_PRIVATE, as do unknown keys and "private_chat".
        if(TextUtils.isEmpty(roomStr)){
            return ChatRoom.ROOM_PRIVATE;
        }
        switch (roomStr) {
            case ChatRoom.ROOM_WORLD_STR:
                return ChatRoom.ROOM_WORLD;
            case ChatRoom.ROOM_MEET_STR:
                return ChatRoom.ROOM_MEET;
            case ChatRoom.ROOM_CLUB_STR:
                return ChatRoom.ROOM_CLUB;
            default:
                return ChatRoom.ROOM_PRIVATE;
        }
    }

    public static String chatRoomStr(ChatRoom $this,int roomStr){
        switch (roomStr) {
            case ChatRoom.ROOM_WORLD:
                return ChatRoom.ROOM_WORLD_STR;
            case ChatRoom.ROOM_MEET:
                return ChatRoom.ROOM_MEET_STR;
            case ChatRoom.ROOM_CLUB:
                return ChatRoom.ROOM_CLUB_STR;
            // Unlike the IMMessageType overload, ROOM_PRIVATE (19) and any unknown code give null
            // here, not private_chat.
            default:
                return null;
        }
    }
}
