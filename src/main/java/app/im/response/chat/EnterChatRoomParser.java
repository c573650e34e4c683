/*
 * Decodes the enter-room reply, whose payload is a positional list under the key "_", into an
 * EnterChatRoomResponse. The list is first copied into a pooled keyed map so that MapDataUtil
 * handles type conversion, and then room type, sub id, room guid and channel are read back from
 * that map.
 */
package app.im.response.chat;

import androidx.annotation.NonNull;

import app.im.router.MessageRouter;
import util.MapDataUtil;

import com.netease.gameforums.baselib.utils.ObjectPoolUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.common.im.response.friendcircle.EnterChatRoomResponse;
import com.netease.gameforums.lib.im.entity.BaseIMResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnterChatRoomParser implements MessageRouter.ResponseDecoder<EnterChatRoomResponse> {

    @Override
    public EnterChatRoomResponse decode(@NonNull BaseIMResponse response) {
        EnterChatRoomResponse enterChatRoomResponse = new EnterChatRoomResponse();
        List data = response.data.getList("_");
        // Positions 0 to 3 hold room type, subid, room guid and channel. safeGet yields null for a
        // missing position, so a two-element list, for example, leaves roomGuid and roomChannel
        // null before conversion.
        Map entity = ObjectPoolUtil.obtain(Map.class, new HashMap<>());
        entity.put("room_type", ToolUtil.safeGet(data, 0, null));
        entity.put("subid", ToolUtil.safeGet(data, 1, null));
        entity.put("roomGuid", ToolUtil.safeGet(data, 2, null));
        entity.put("roomChannel", ToolUtil.safeGet(data, 3, null));
        enterChatRoomResponse.roomType = MapDataUtil.getString(entity, "room_type");
        enterChatRoomResponse.subId = MapDataUtil.getInt(entity, "subid");
        enterChatRoomResponse.roomGuid = MapDataUtil.getString(entity, "roomGuid");
        enterChatRoomResponse.roomChannel = MapDataUtil.getInt(entity, "roomChannel");
        return enterChatRoomResponse;
    }
}
