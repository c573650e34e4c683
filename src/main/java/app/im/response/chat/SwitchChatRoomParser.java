/*
 * Maps a switch-room reply's chat_type, subid and guid onto a SwitchChatRoomResponse. The nested
 * ErrorSwitchChatRoomParser ignores the response and always returns a
 * SwitchChatRoomResponse.Error, so an error reply routed to it still yields a typed result.
 */
package app.im.response.chat;

import androidx.annotation.NonNull;

import app.im.router.MessageRouter;

import com.netease.gameforums.common.im.response.friendcircle.SwitchChatRoomResponse;
import com.netease.gameforums.lib.im.entity.BaseIMResponse;

public class SwitchChatRoomParser implements MessageRouter.ResponseDecoder<SwitchChatRoomResponse> {

    public static class ErrorSwitchChatRoomParser extends SwitchChatRoomParser {
        @Override
        public SwitchChatRoomResponse decode(@NonNull BaseIMResponse response) {
            return new SwitchChatRoomResponse.Error();
        }
    }

    @Override
    public SwitchChatRoomResponse decode(@NonNull BaseIMResponse response) {
        SwitchChatRoomResponse chatRoomResponse = new SwitchChatRoomResponse();
        chatRoomResponse.roomType = response.data.getString("chat_type");
        chatRoomResponse.subId = response.data.getInt("subid");
        chatRoomResponse.roomGuid = response.data.getString("guid");
        return chatRoomResponse;
    }
}
