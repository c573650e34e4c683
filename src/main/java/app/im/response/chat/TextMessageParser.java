/*
 * Builds a TextMessage from one chat entry: shared fields come from ChatMessageFiller, and the
 * content is the "msg_data" value read as a string.
 */
package app.im.response.chat;

import androidx.annotation.NonNull;

import com.netease.gameforums.common.model.im.BaseMessage;
import com.netease.gameforums.common.model.im.TextMessage;
import com.netease.gameforums.lib.im.entity.response.ChatResponse;

public class TextMessageParser implements ChatMessageParser.ChatTypeDecoder {

    @Override
    public void fillFields(@NonNull BaseMessage param, @NonNull ChatResponse chatResponse) {
        ChatMessageFiller.fillFields(this, param, chatResponse);
    }

    @Override
    public TextMessage decode(@NonNull ChatResponse param) {
        final TextMessage message = new TextMessage();
        fillFields(message, param);
        // Here msg_data is read as plain text, whereas the team-invite decoder reads the same key
        // as a map.
        message.content = param.getString("msg_data");
        return message;
    }
}
