/*
 * Holds the room type, sub id, guid and channel of an entered chat room, typed ENTER_CHAT_ROOM. It
 * sends no request: the request method is null and no parameters are appended.
 */
package com.netease.gameforums.common.im.response.friendcircle;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.model.im.IMessage;

import java.util.List;

public class EnterChatRoomResponse implements IMessage {

    public String roomType;
    public int subId;
    public String roomGuid;
    /**
     * Starts at -1, so a response whose channel was never set can be told apart from channel 0.
     */
    public int roomChannel = -1;

    @Override
    public String getGroup() {
        // This goes through the overridable getMessageType, so SwitchChatRoomResponse gets the
        // SWITCH_CHAT_ROOM group without overriding getGroup.
        return getMessageType().toString();
    }

    @Override
    public IMMessageType getMessageType() {
        return IMMessageType.ENTER_CHAT_ROOM;
    }

    @Override
    public String toString() {
        return "EnterChatRoomResponse{" +
                "roomType='" + roomType + '\'' +
                ", subId=" + subId +
                ", roomGuid='" + roomGuid + '\'' +
                ", roomChannel=" + roomChannel +
                '}';
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public String onGetRequestMethod() {
        return null;
    }

    @Override
    public void onRequestParamsAppend(@NonNull List<Pair<String, Object>> list) {
    }
}
