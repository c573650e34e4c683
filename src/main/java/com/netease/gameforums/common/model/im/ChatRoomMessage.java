/*
 * A per-room bucket that collects IMessage items for the world, meet or union chat room. Its group
 * key is derived from the room type.
 */
package com.netease.gameforums.common.model.im;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomMessage extends BaseMessage<List<IMessage>> {
    public ChatRoomMessage(int chatType) {
        // Maps room codes 16, 17 and 18 to the world, meet and union types. Any other code leaves
        // messageType null.
        switch (chatType) {
            case 16:
                messageType = IMMessageType.CHAT_ROOM;
                break;
            case 17:
                messageType = IMMessageType.CHAT_ROOM_MEET;
                break;
            case 18:
                messageType = IMMessageType.CHAT_ROOM_UNION;
                break;
        }
        content = new ArrayList<>();
    }

    @Override
    public String getGroup() {
        // The group comes from messageType through the ChatRoom mapping, not from the chatRoom
        // field.
        return chatRoomStr(messageType);
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    protected String onGetMethod() {
        return null;
    }

    @Override
    protected byte[] onRequestDataAppend() {
        return new byte[0];
    }
}
