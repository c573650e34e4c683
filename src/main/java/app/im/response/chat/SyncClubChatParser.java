/*
 * Decodes a batch of club chat messages from the data list into a SyncClubChatMsgResponse, reusing
 * the ChatMessageParser registry for each entry. A single pooled ChatResponse is borrowed and
 * cleared before each map entry, so entries are decoded strictly one after another. Entries that
 * are not maps and unknown chat types are skipped, and each decoded message gets status 1 before
 * it is added.
 */
package app.im.response.chat;

import androidx.annotation.NonNull;

import app.im.router.MessageRouter;

import com.netease.gameforums.baselib.utils.ObjectPoolUtil;
import com.netease.gameforums.common.im.response.chatresponse.SyncClubChatMsgResponse;
import com.netease.gameforums.common.model.im.BaseMessage;
import com.netease.gameforums.lib.im.entity.BaseIMResponse;
import com.netease.gameforums.lib.im.entity.response.ChatResponse;

import java.util.List;
import java.util.Map;

public class SyncClubChatParser implements MessageRouter.ResponseDecoder<SyncClubChatMsgResponse> {

    @Override
    public SyncClubChatMsgResponse decode(@NonNull BaseIMResponse response) {
        List data = response.data.getList("data");
        SyncClubChatMsgResponse msgResponse = new SyncClubChatMsgResponse();
        ChatResponse chatResponse = ObjectPoolUtil.obtain(ChatResponse.class, new ChatResponse());
        for (Object o : data) {
            if (o instanceof Map) {
                // Clearing before each entry keeps fields of the previous message from carrying
                // into the next decode.
                chatResponse.clear();
                chatResponse.msg = (Map) o;
                ChatMessageParser.ChatTypeDecoder typeDecoder = ChatMessageParser.decoders.get(chatResponse.getChatType());
                if (typeDecoder == null) {
                    continue;
                }
                BaseMessage message = typeDecoder.decode(chatResponse);
                if (message != null) {
                    message.status = 1;
                    msgResponse.put(message);
                }
            }
        }
        return msgResponse;
    }
}
