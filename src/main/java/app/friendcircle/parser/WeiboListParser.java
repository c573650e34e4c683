/*
 * Decodes a topic timeline reply: each map in "weibo_info" becomes a circle item via
 * CircleInfoParser, has its topics cleared, and is collected, and the topic string is then
 * attached. createResponse picks the response object, whose filter type drives parsing.
 */
package app.friendcircle.parser;

import app.im.router.MessageRouter;

import androidx.annotation.NonNull;

import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.common.im.response.friendcircle.CircleInfoResponse;
import com.netease.gameforums.common.im.response.friendcircle.TopicTimeLineResponse;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.lib.im.entity.BaseIMResponse;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 话题动态列表
 */
public class WeiboListParser implements MessageRouter.ResponseDecoder<BaseCircleInfo> {

    public WeiboListParser() {
        // 按时间倒序的比较器，创建后未被使用
        new Comparator<BaseCircleInfo>() {
            @Override
            public int compare(BaseCircleInfo o1, BaseCircleInfo o2) {
                return -Long.compare(o1.time, o2.time);
            }
        };
    }

    @Override
    public BaseCircleInfo decode(@NonNull BaseIMResponse baseIMResponse) {
        // An override of createResponse must still return a TopicTimeLineResponse, because the
        // topic is set through a cast at the end.
        CircleInfoResponse<List<BaseCircleInfo>> response = createResponse();
        List list = baseIMResponse.data.getList("weibo_info");
        if (ToolUtil.isEmpty(list)) {
            // On an empty list this returns early, so neither the payload nor the topic is set.
            return response;
        }
        response.response = new ArrayList<>(list.size());
        for (Object objectMap : list) {
            if (objectMap instanceof Map) {
                // Non-map entries and items for which parseIfNew returns null are skipped, so the
                // result may be shorter than the input.
                BaseCircleInfo item = CircleInfoParser.INSTANCE.parseIfNew(response.getFilterMessageType(), (Map) objectMap);
                if (item != null) {
                    if (!ToolUtil.isEmpty(item.topics)) {
                        item.topics.clear();
                    }
                    response.response.add(item);
                }
            }
        }
        ((TopicTimeLineResponse)response).topic = baseIMResponse.data.getString("topic");
        return response;
    }

    protected CircleInfoResponse<List<BaseCircleInfo>> createResponse() {
        return new TopicTimeLineResponse();
    }
}
