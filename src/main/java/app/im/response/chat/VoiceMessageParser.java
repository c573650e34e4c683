/*
 * Builds a VoiceMessage from one chat entry after ChatMessageFiller fills the shared fields. Its
 * id, length and transcript are taken from the entry's "voice" map.
 */
package app.im.response.chat;

import androidx.annotation.NonNull;

import com.netease.gameforums.common.model.im.BaseMessage;
import com.netease.gameforums.common.model.im.VoiceMessage;
import com.netease.gameforums.lib.im.entity.response.ChatResponse;

import java.util.Map;

import util.MapDataUtil;

public class VoiceMessageParser implements ChatMessageParser.ChatTypeDecoder {

    @Override
    public void fillFields(@NonNull BaseMessage param, @NonNull ChatResponse chatResponse) {
        ChatMessageFiller.fillFields(this, param, chatResponse);
    }

    @Override
    public BaseMessage decode(@NonNull ChatResponse param) {
        final VoiceMessage message = new VoiceMessage();
        fillFields(message, param);
        final Map dict = param.getDict("voice");
        // A missing or empty voice map yields null, which makes SyncChatMsgParser drop the entry.
        if (dict == null || dict.isEmpty()) {
            return null;
        }
        message.key = MapDataUtil.getString(dict, "voiceid");
        // len is scaled by 1000, so a len of 3 is stored as 3000.
        message.length = MapDataUtil.getInt(dict, "len") * 1000;
        message.translateContent = MapDataUtil.getString(dict, "content");
        return message;
    }
}
