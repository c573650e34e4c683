/*
 * Keeps the same room fields as entering a room but is typed SWITCH_CHAT_ROOM, and the inherited
 * group follows that type.
 */
package com.netease.gameforums.common.im.response.friendcircle;

import com.netease.gameforums.common.model.im.IMMessageType;

public class SwitchChatRoomResponse extends EnterChatRoomResponse {
    public static class Error extends SwitchChatRoomResponse {

    }

    @Override
    public IMMessageType getMessageType() {
        return IMMessageType.SWITCH_CHAT_ROOM;
    }
}
