/*
 * Copies the fields shared by every chat type from a ChatResponse onto a BaseMessage. Per-type
 * decoders reach it through the default ChatTypeDecoder.fillFields, which passes itself as the
 * delegate.
 */
package app.im.response.chat;

import androidx.annotation.NonNull;

import com.netease.gameforums.common.manager.account.ShareUserManager;
import com.netease.gameforums.common.model.im.BaseMessage;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.lib.im.entity.response.ChatResponse;

public final class ChatMessageFiller {

    public static void fillFields(@NonNull ChatMessageParser.ChatTypeDecoder delegate, @NonNull BaseMessage message,
                                  ChatResponse commonResponse) {
        message.fromId = commonResponse.getFromId();
        message.toId = commonResponse.getToId();
        message.time = commonResponse.getTime();
        RoleTable roleTable = commonResponse.fromRole;
        // A sender role already set on the response, as ChatRoomListParser does from the info map,
        // takes precedence; otherwise the sender is looked up by fromId through ShareUserManager.
        if (roleTable == null) {
            message.fromRole = ShareUserManager.INSTANCE.getUser(message.fromId);
        } else {
            message.fromRole = roleTable;
        }
        // The recipient role is always looked up by toId.
        message.toRole = (ShareUserManager.INSTANCE.getUser(message.toId));
        message.status = 1;
        message.chatRoom = commonResponse.chatRoomInt;
        message.msgId = commonResponse.getMessageId();
    }
}
