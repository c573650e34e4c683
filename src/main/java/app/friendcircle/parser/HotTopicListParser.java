/*
 * Turns a hot-topic reply into a TopicResponse: each [name, rate] pair in the "data" list becomes
 * a TopicInfo, and the list is then sorted so the hottest topic comes first.
 */
package app.friendcircle.parser;

import app.im.router.MessageRouter;

import androidx.annotation.NonNull;

import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.common.im.response.friendcircle.CircleInfoResponse;
import com.netease.gameforums.common.im.response.friendcircle.TopicResponse;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.common.model.friendcircle.TopicInfo;
import com.netease.gameforums.lib.im.entity.BaseIMResponse;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 话题列表，按热度降序排列
 */
public class HotTopicListParser implements MessageRouter.ResponseDecoder<BaseCircleInfo> {

    /**
     * Negating Double.compare gives descending order: rates 3.5 and 10.0 compare as -1, which is
     * negated to 1, so 10.0 sorts first.
     */
    private Comparator<TopicInfo> hotRateComparator = (topicInfo, t1) -> -Double.compare(topicInfo.hotRate, t1.hotRate);

    @Override
    public BaseCircleInfo decode(@NonNull BaseIMResponse baseIMResponse) {
        CircleInfoResponse response = new TopicResponse();
        List list = baseIMResponse.data.getList("data");
        // A null or empty list returns the response without setting its payload.
        if (ToolUtil.isEmpty(list)) {
            return response;
        }
        response.response = new ArrayList<>();
        for (Object item : list) {
            // Entries that are not lists are skipped without error.
            if (item instanceof List) {
                TopicInfo topic = new TopicInfo();
                topic.topicName = ToolUtil.cast(ToolUtil.safeGet(((List) item), 0, ""), String.class, "");
                // Index 1 is cast to Double, with 0.0 as the fallback value.
                topic.hotRate = ToolUtil.cast(ToolUtil.safeGet(((List) item), 1, null), Double.class, 0.0);
                ((List) response.response).add(topic);
            }
        }
        ToolUtil.safeSort((List) response.response, hotRateComparator);
        return response;
    }
}
