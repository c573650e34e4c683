/*
 * Decodes a chat-history sync reply into a SyncChatMsgResponse. Each map entry under "history" is
 * loaded into one pooled ChatResponse, and its chat type selects a decoder from
 * ChatMessageParser.decoders. Each message that decodes is marked with status 1 and added to the
 * response. Entries that are not maps, have no registered decoder, or decode to null are skipped.
 */
package app.im.response.chat;

import androidx.annotation.NonNull;

import app.im.router.MessageRouter.ResponseDecoder;
import com.netease.gameforums.baselib.utils.ObjectPoolUtil;
import com.netease.gameforums.common.im.response.chatresponse.SyncChatMsgResponse;
import com.netease.gameforums.common.model.im.BaseMessage;
import com.netease.gameforums.lib.im.entity.BaseIMResponse;
import com.netease.gameforums.lib.im.entity.response.ChatResponse;

import java.util.List;
import java.util.Map;

public class SyncChatMsgParser implements ResponseDecoder<SyncChatMsgResponse> {

    @Override
    public SyncChatMsgResponse decode(@NonNull BaseIMResponse imResponse) {
        List history = imResponse.data.getList("history");
        final SyncChatMsgResponse response = new SyncChatMsgResponse();
        final ChatResponse tmp = ObjectPoolUtil.obtain(ChatResponse.class, new ChatResponse());
        for (Object data : history) {
            if (!(data instanceof Map)) {
                continue;
            }
            // The single ChatResponse is shared across the loop, so it is cleared before each new
            // msg is assigned and each entry starts from a reset object.
            tmp.clear();
            tmp.msg = (Map) data;
            final ChatMessageParser.ChatTypeDecoder parser = ChatMessageParser.decoders.get(tmp.getChatType());
            if (parser == null) {
                continue;
            }
            final BaseMessage param = parser.decode(tmp);
            if (param != null) {
                param.status = 1;
                response.put(param);
            }
        }
        return response;
    }
}
