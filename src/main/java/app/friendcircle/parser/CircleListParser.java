/*
 * Decodes a list of circle posts. Each map in weibo_infos goes through CircleInfoParser.parseIfNew
 * with the response's filter message type, and null results are dropped. The remaining posts are
 * sorted newest first. The response object comes from createResponse, so a subclass can change the
 * response type and still reuse this decoding.
 */
package app.friendcircle.parser;

import app.im.router.MessageRouter;

import androidx.annotation.NonNull;

import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.common.im.response.friendcircle.CircleInfoResponse;
import com.netease.gameforums.common.im.response.friendcircle.OwnCircleListResponse;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.lib.im.entity.BaseIMResponse;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class CircleListParser implements MessageRouter.ResponseDecoder<BaseCircleInfo> {

    /**
     * Sorts descending by time, so a post at 200 comes before one at 100.
     */
    private Comparator<BaseCircleInfo> timeComparator = (o1, o2) -> -Long.compare(o1.time, o2.time);

    @Override
    public BaseCircleInfo decode(@NonNull BaseIMResponse baseIMResponse) {

        CircleInfoResponse<List<BaseCircleInfo>> response = createResponse();
        // Stores the absolute value, so a pos of -20 becomes 20.
        response.pos = Math.abs(baseIMResponse.data.getInt("pos"));

        List<?> infos = baseIMResponse.data.getList("weibo_infos");
        // Returning here leaves response.response unassigned and skips the sort.
        if (ToolUtil.isEmpty(infos)) {
            return response;
        }

        response.response = new ArrayList<>(infos.size());

        for (Object infoObj : infos) {
            if (infoObj instanceof Map) {
                BaseCircleInfo info = CircleInfoParser.INSTANCE.parseIfNew(response.getFilterMessageType(), (Map<?, ?>)infoObj);
                if (info != null) {
                    response.response.add(info);
                }
            }
        }

        ToolUtil.safeSort(response.response, timeComparator);
        return response;
    }

    /**
     * Hook for subclasses; FriendCircleListParser overrides it to return a
     * MyFriendCircleListResponse.
     */
    protected CircleInfoResponse<List<BaseCircleInfo>> createResponse() {
        return new OwnCircleListResponse();
    }
}
