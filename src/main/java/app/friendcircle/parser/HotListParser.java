/*
 * Merges three sections of the reply (hot, guanfang and random) into one list of circle posts.
 * Each map value is parsed with CircleInfoParser.parseIfNew under IMMessageType.HOT_TIMELINE.
 * Sections are appended in that fixed order and no sort follows, so items within a section keep
 * that map's own iteration order.
 */
package app.friendcircle.parser;

import app.im.router.MessageRouter;

import androidx.annotation.NonNull;

import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.common.im.response.friendcircle.HotInfoResponse;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.lib.im.entity.BaseIMResponse;

import java.util.ArrayList;
import java.util.Map;

public class HotListParser implements MessageRouter.ResponseDecoder<BaseCircleInfo> {

    @Override
    public BaseCircleInfo decode(@NonNull BaseIMResponse baseIMResponse) {
        HotInfoResponse response = new HotInfoResponse();
        Map<?, ?> map = baseIMResponse.data.getMap("hot");
        Map<?, ?> map2 = baseIMResponse.data.getMap("guanfang");
        Map<?, ?> map3 = baseIMResponse.data.getMap("random");

        // Returns early only when all three sections are empty, which leaves response.response
        // unassigned.
        if (ToolUtil.isEmpty(map) && ToolUtil.isEmpty(map2) && ToolUtil.isEmpty(map3)) {
            return response;
        }

        // The summed map sizes set the initial capacity. For sizes 3, 2 and 0 the list starts with
        // room for 5, though null parses may leave it shorter.
        int size = ToolUtil.sizeOf(map) + ToolUtil.sizeOf(map2) + ToolUtil.sizeOf(map3);
        response.response = new ArrayList<>(size);

        appendHotItems(map, response);
        appendHotItems(map2, response);
        appendHotItems(map3, response);
        return response;

    }

    /**
     * Requires output.response to be non-null, which decode assigns before any call. Values that
     * are not maps, and null parse results, are skipped.
     */
    private void appendHotItems(Map<?, ?> map, HotInfoResponse output) {
        if (ToolUtil.isEmpty(map)) {
            return;
        }

        for (Object obj : map.values()) {
            if (obj instanceof Map) {
                BaseCircleInfo info = CircleInfoParser.INSTANCE.parseIfNew(IMMessageType.HOT_TIMELINE, (Map<?, ?>) obj);
                if (info != null) {
                    output.response.add(info);
                }
            }
        }
    }
}
