/*
 * Builds a ChatRoomWrapper from a msg_list batch, sorting each entry into the world, meet or club
 * list according to its chat_type. Each map entry is loaded into a pooled ChatResponse: the sender
 * role comes from the info map, and a compact positional msg list, when present, is rebuilt into
 * the keyed map that the shared ChatMessageParser decoders read. Entries that are not maps or lack
 * a chat_type are skipped, and an empty or missing list gives an empty wrapper.
 */
package app.im.response.chat;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.im.router.MessageRouter;
import util.MapDataUtil;

import com.netease.gameforums.baselib.utils.ObjectPoolUtil;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.common.db.manager.DBManager;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.model.ChatRoom;
import com.netease.gameforums.common.model.FriendInfo;
import com.netease.gameforums.common.model.im.BaseMessage;
import com.netease.gameforums.common.model.im.ChatRoomWrapper;
import com.netease.gameforums.lib.im.entity.BaseIMResponse;
import com.netease.gameforums.lib.im.entity.response.ChatResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatRoomListParser implements MessageRouter.ResponseDecoder<BaseMessage> {

    @Override
    public BaseMessage decode(@NonNull BaseIMResponse response) {
        List msgList = response.data.getList("msg_list");
        ChatRoomWrapper chatRoom = new ChatRoomWrapper();
        if (!ToolUtil.isEmpty(msgList)) {
            for (Object o : msgList) {
                if (o instanceof Map) {
                    addChatMessage(chatRoom, (Map) o);
                }
            }
        }
        return chatRoom;
    }

    private void addChatMessage(ChatRoomWrapper chatRoom, Map msg) {
        ChatResponse chatResponse = ObjectPoolUtil.obtain(ChatResponse.class, new ChatResponse());
        chatResponse.clear();
        String chatType = MapDataUtil.getString(msg, "chat_type");
        // Without a chat_type the entry cannot be assigned to a room, so it is dropped and the
        // pooled response is returned.
        if (TextUtils.isEmpty(chatType)) {
            ObjectPoolUtil.release(chatResponse);
            return;
        }
        // The room comes from the entry's outer chat_type, resolved by the wrapper before the body
        // is rebuilt.
        int chatRoomInt = chatRoom.chatRoomInt(chatType);
        // The sender role is set before decoding so that ChatMessageFiller uses it instead of
        // looking the sender up by id.
        chatResponse.fromRole = FriendInfo.fromMap(MapDataUtil.getMap(msg, "info")).toRoleTable();
        if (chatRoomInt == ChatRoom.ROOM_PRIVATE ||
                chatRoomInt == ChatRoom.ROOM_CLUB) {
            // For private and club rooms, every sender other than the current role is inserted
            // into the role table through DBManager; the current role's own entry is not written.
            if (!TextUtils.equals(chatResponse.fromRole.guid, RoleManager.INSTANCE.getCurRoleGuid())) {
                DBManager.INSTANCE.getShareUserDB().getRoleDao().insert(chatResponse.fromRole);
            }
        }
        List list = MapDataUtil.getList(msg, "msg");
        if (!ToolUtil.isEmpty(list)) {
            // the compact list form is rebuilt into the map layout that ChatResponse reads
            Map chatMsg = ObjectPoolUtil.obtain(Map.class, new HashMap<>());
            // Positional layout: index 0 is the sender, 10 the recipient, 2 the time, 3 the voice
            // id and 4 the content. safeGet yields null for missing indexes, so a 5-element list,
            // for example, leaves to_guid null.
            chatMsg.put("from_guid", ToolUtil.safeGet(list, 0, null));
            chatMsg.put("to_guid", ToolUtil.safeGet(list, 10, null));
            chatMsg.put("msg_time", ToolUtil.safeGet(list, 2, null));
            Object content = ToolUtil.safeGet(list, 4, null);
            // A list at index 4 marks a voice message, with its element 0 as content and element 1
            // as length. For example, content [x, 7] gives len 7, and a missing length gives 0.
            if (content instanceof List) {
                chatMsg.put("chat_type", "voice");
                Map voiceData = new HashMap<>();
                voiceData.put("voiceid", MapDataUtil.asString(ToolUtil.safeGet(list, 3, null), ""));
                List profileData = (List) content;
                voiceData.put("content", MapDataUtil.asString(ToolUtil.safeGet(profileData, 0, null), ""));
                voiceData.put("len", MapDataUtil.asIntOr(ToolUtil.safeGet(profileData, 1, null), 0));
                chatMsg.put("voice", voiceData);
            } else if (StringUtil.noEmpty(MapDataUtil.asString(content, null))) {
                chatMsg.put("chat_type", "text");
                chatMsg.put("msg_data", content);
            }
            chatResponse.msg = chatMsg;
        }
        // The decoder is picked from the rebuilt body's chat_type, which is separate from the
        // outer chat_type used to pick the room.
        ChatMessageParser.ChatTypeDecoder decoder = ChatMessageParser.decoders.get(chatResponse.getChatType());
        if (decoder == null) {
            return;
        }
        // chatRoomInt is stored on the response before decoding, so ChatMessageFiller copies it
        // into message.chatRoom.
        switch (chatRoomInt) {
            case ChatRoom.ROOM_WORLD: {
                chatResponse.chatRoomInt = ChatRoom.ROOM_WORLD;
                BaseMessage message = decoder.decode(chatResponse);
                if (message != null) {
                    chatRoom.addWorldMessage(message);
                }
            }
            break;
            case ChatRoom.ROOM_MEET: {
                chatResponse.chatRoomInt = ChatRoom.ROOM_MEET;
                BaseMessage message = decoder.decode(chatResponse);
                if (message != null) {
                    chatRoom.addMeetMessage(message);
                }
            }
            break;
            case ChatRoom.ROOM_CLUB: {
                chatResponse.chatRoomInt = ChatRoom.ROOM_CLUB;
                BaseMessage message = decoder.decode(chatResponse);
                if (message != null) {
                    chatRoom.addUnionMessage(message);
                }
            }
            // Private and any other room values are not decoded into the wrapper here; only
            // chatRoomInt is set.
            default:
                chatResponse.chatRoomInt = ChatRoom.ROOM_PRIVATE;
                break;
        }
    }
}
