/*
 * Decodes the names in the topic array into a FindCircleTopicListResponse.
 */
package app.friendcircle.parser;

import app.im.router.MessageRouter;

import androidx.annotation.NonNull;

import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.common.im.response.friendcircle.CircleInfoResponse;
import com.netease.gameforums.common.im.response.friendcircle.FindCircleTopicListResponse;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.lib.im.entity.BaseIMResponse;

import java.util.ArrayList;
import java.util.List;

public class TopicListParser implements MessageRouter.ResponseDecoder<BaseCircleInfo> {

    @Override
    public BaseCircleInfo decode(@NonNull BaseIMResponse baseIMResponse) {
        CircleInfoResponse<List<String>> response = new FindCircleTopicListResponse();
        List<?> list = baseIMResponse.data.getList("topic");
        // A missing or empty topic list leaves response.response unassigned; otherwise a new list
        // is filled.
        if (!ToolUtil.isEmpty(list)) {
            response.response = new ArrayList<>();

            for (Object obj : list) {
                // Only String elements are kept, in their original order; other elements are
                // dropped, so ["a", 3, "b"] gives ["a", "b"].
                if (obj instanceof String) {
                    response.response.add((String) obj);
                }
            }
        }
        return response;
    }
}
