/*
 * Merges the on map and the off list of an online-state push into one statesMap keyed by the
 * string form of each friend id. Online ids map to a State parsed from the string form of their
 * value, and offline ids map to null, so a null value in the map marks offline.
 */
package app.im.response.chat;

import androidx.annotation.NonNull;

import app.im.router.MessageRouter;

import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.common.im.response.friendcircle.FriendOnlineStateResponse;
import com.netease.gameforums.lib.im.entity.BaseIMResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendOnlineStateParser implements MessageRouter.ResponseDecoder<FriendOnlineStateResponse> {

    @Override
    public FriendOnlineStateResponse decode(@NonNull BaseIMResponse response) {
        Map onMap = response.data.getMap("on");
        List offList = response.data.getList("off");
        FriendOnlineStateResponse onlineStateResponse = new FriendOnlineStateResponse();
        onlineStateResponse.statesMap = new HashMap<>();
        if (!ToolUtil.isEmpty(onMap)) {
            for (Object key : onMap.keySet()) {
                onlineStateResponse.statesMap.put(String.valueOf(key),
                        FriendOnlineStateResponse.State.from(String.valueOf(onMap.get(key))));
            }
        }
        // Offline ids are written after online ones, so an id that appears in both ends up null.
        if (!ToolUtil.isEmpty(offList)) {
            for (Object o : offList) {
                onlineStateResponse.statesMap.put(String.valueOf(o), null);
            }
        }
        return onlineStateResponse;
    }
}
