/*
 * Turns a timeline reply's "data" list into a list of circle posts, newest first. Each map entry
 * goes through CircleInfoParser. That parser drops any post whose guid was already recorded for
 * this response's filter message type, so a repeated page yields only posts not seen before.
 * Subclasses can override createResponse to return a different response type while keeping the
 * same parsing and sorting.
 */
package app.friendcircle.parser;

import app.im.router.MessageRouter;

import androidx.annotation.NonNull;

import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.common.im.response.friendcircle.AllTopicTimeLineResponse;
import com.netease.gameforums.common.im.response.friendcircle.CircleInfoResponse;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.lib.im.entity.BaseIMResponse;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class AllTopicTimeLineConverter implements MessageRouter.ResponseDecoder<BaseCircleInfo> {
    /**
     * Negating Long.compare puts larger times first. For example, times 100 and 200 end up ordered
     * 200, then 100.
     */
    private Comparator<BaseCircleInfo> timeComparator = new Comparator<BaseCircleInfo>() {
        @Override
        public int compare(BaseCircleInfo o1, BaseCircleInfo o2) {
            return -Long.compare(o1.time, o2.time);
        }
    };

    @Override
    public BaseCircleInfo decode(@NonNull BaseIMResponse response) {
        CircleInfoResponse<List<BaseCircleInfo>> circleInfoResponse = createResponse();

        List circleTimeLineList = response.data.getList("data");
        // A missing or empty list returns the response with its list left unset rather than set to
        // an empty list.
        if(ToolUtil.isEmpty(circleTimeLineList)) {
            return circleInfoResponse;
        }
        circleInfoResponse.response = new ArrayList<>(circleTimeLineList.size());

        for (Object o : circleTimeLineList) {
            // Entries that are not maps are skipped silently.
            if(!(o instanceof Map)) {
                continue;
            }

            BaseCircleInfo baseCircleInfo = CircleInfoParser.INSTANCE.parseIfNew(circleInfoResponse.getFilterMessageType(), (Map) o);
            if(baseCircleInfo != null) {
                circleInfoResponse.response.add(baseCircleInfo);
            }
        }

        // Sorting runs after the duplicate filter, so only the posts kept are ordered.
        ToolUtil.safeSort(circleInfoResponse.response, timeComparator);
        return circleInfoResponse;
    }

    /**
     * Hook that fixes the concrete response type; its getFilterMessageType value is the key the
     * duplicate check uses.
     */
    protected CircleInfoResponse<List<BaseCircleInfo>> createResponse() {
        return new AllTopicTimeLineResponse();
    }
}
