/*
 * Dispatches a chat push to a per-type decoder chosen by chat_type from a static registry holding
 * text, voice and group_invitation decoders. It borrows a pooled ChatResponse, points it at the
 * msg map, lets the chosen decoder build the BaseMessage and returns that message with status 1.
 * ChatRoomListParser and SyncClubChatParser read the same registry, so a type registered here
 * becomes decodable in all three.
 */
package app.im.response.chat;

import androidx.annotation.NonNull;

import app.im.router.MessageRouter;

import com.netease.gameforums.baselib.utils.ObjectPoolUtil;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.model.im.BaseMessage;
import com.netease.gameforums.lib.im.entity.BaseIMResponse;
import com.netease.gameforums.lib.im.entity.response.ChatResponse;

import java.util.HashMap;
import java.util.Map;

public class ChatMessageParser implements MessageRouter.ResponseDecoder<BaseMessage> {

    /**
     * The registry is keyed by chat_type string, filled once in the static block and only read
     * afterwards in the code shown.
     */
    protected static final HashMap<String, ChatTypeDecoder> decoders = new HashMap<>();

    static {
        decoders.put("text", new TextMessageParser());
        decoders.put("voice", new VoiceMessageParser());
        decoders.put("group_invitation", new TeamInviteMessageParser());
    }

    /**
     * A per-type decoder: decode builds a message from a ChatResponse whose msg map is already
     * set, and fillFields copies the common fields via ChatMessageFiller.
     */
    public interface ChatTypeDecoder {
        BaseMessage decode(@NonNull ChatResponse commonResponse);

        default void fillFields(@NonNull BaseMessage response, @NonNull ChatResponse commonResponse) {
            ChatMessageFiller.fillFields(this, response, commonResponse);
        }
    }

    @Override
    public BaseMessage decode(@NonNull BaseIMResponse response) {
        if (!response.hasContent()) {
            return null;
        }
        Map map = response.data.getMap("msg");
        // A null or empty msg map has nothing to dispatch on, so it is rejected before a pooled
        // object is taken.
        if (map == null || map.isEmpty()) {
            return null;
        }
        ChatResponse commonResponse = ObjectPoolUtil.obtain(ChatResponse.class, new ChatResponse());
        // A pooled instance may still hold state from an earlier use, so it is cleared before the
        // new map is assigned.
        commonResponse.clear();
        commonResponse.msg = map;
        if (RoleManager.INSTANCE.getCurRole() == null) {
            return null;
        }

        // An unknown or missing chat_type finds no decoder, so the borrowed response goes back to
        // the pool and null is returned.
        ChatTypeDecoder decoder = decoders.get(commonResponse.getChatType());
        if (decoder == null) {
            ObjectPoolUtil.release(commonResponse);
            return null;
        }
        BaseMessage result = null;
        // Any exception from the decoder leaves result null, so the caller gets null instead of
        // the exception.
        try {
            result = decoder.decode(commonResponse);
            if (result != null) {
                result.status = 1;
            }
        } catch (Exception e) {
            // a message that fails to decode is dropped
        }
        // The response is released only after decode returns, since the decoder reads from it
        // throughout.
        ObjectPoolUtil.release(commonResponse);
        return result;
    }
}
