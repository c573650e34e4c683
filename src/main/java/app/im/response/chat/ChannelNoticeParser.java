/*
 * Wraps a channel notice in a ChatRoomWrapper as its only world-room message, reading chat_type,
 * room and num from the msg map.
 */
package app.im.response.chat;

import androidx.annotation.NonNull;

import app.im.router.MessageRouter;
import util.MapDataUtil;

import com.netease.gameforums.common.model.im.BaseMessage;
import com.netease.gameforums.common.model.im.ChannelNoticeMessage;
import com.netease.gameforums.common.model.im.ChatRoomWrapper;
import com.netease.gameforums.lib.im.entity.BaseIMResponse;

import java.util.Map;

public class ChannelNoticeParser implements MessageRouter.ResponseDecoder<BaseMessage> {


    @Override
    public BaseMessage decode(@NonNull BaseIMResponse response) {
        ChatRoomWrapper chatRoomMessage = new ChatRoomWrapper();
        ChannelNoticeMessage channelNoticeMessage = new ChannelNoticeMessage();
        Map data = response.data.getMap("msg");
        channelNoticeMessage.chatType = MapDataUtil.getString(data, "chat_type");
        channelNoticeMessage.channel = MapDataUtil.getInt(data, "room");
        channelNoticeMessage.playersNum = MapDataUtil.getInt(data, "num");
        // The time comes from the device clock at decode time, in milliseconds, not from the
        // payload.
        channelNoticeMessage.time = System.currentTimeMillis();
        // The notice goes into the wrapper's world list, so consumers receive it through the same
        // path as world chat.
        chatRoomMessage.addWorldMessage(channelNoticeMessage);
        return chatRoomMessage;
    }
}
