/*
 * Builds a map from post guid to comment count, along with the owner guid. The map is built from
 * two parallel lists, guid_list and counter_list, paired by index.
 */
package app.friendcircle.parser;

import app.im.router.MessageRouter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.common.im.response.friendcircle.CircleInfoResponse;
import com.netease.gameforums.common.im.response.friendcircle.MyCircleMessageCommentCountResponse;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.common.model.friendcircle.CircleMessageCommentCountInfo;
import com.netease.gameforums.lib.im.entity.BaseIMResponse;

import java.util.HashMap;
import java.util.List;

public class CommentCountParser implements MessageRouter.ResponseDecoder<BaseCircleInfo> {

    @Override
    public BaseCircleInfo decode(@NonNull BaseIMResponse baseIMResponse) {
        CircleInfoResponse<CircleMessageCommentCountInfo> response = new MyCircleMessageCommentCountResponse();
        response.response = new CircleMessageCommentCountInfo();
        response.response.circleMessageOwnerGuid = baseIMResponse.data.getString("owner_guid");
        List<?> guidList = baseIMResponse.data.getList("guid_list");
        List<?> countList = baseIMResponse.data.getList("counter_list");
        // Assigned before the emptiness check, so when either list is missing or empty the map is
        // empty but still present.
        response.response.commentsMap = new HashMap<>();

        if (!ToolUtil.isEmpty(guidList) && !ToolUtil.isEmpty(countList)) {
            // Only guid_list drives the loop, and the count at the same index i is read through
            // safeGet with 0 as the fallback. For guid_list [a, b] and counter_list [3, 5], the
            // map becomes a→3 and b→5. Entries whose cast gives an empty string are skipped. A
            // repeated guid keeps the last count because HashMap.put overwrites.
            for (int i = 0; i < guidList.size(); ++i) {
                String guid = ToolUtil.cast(guidList.get(i), String.class, "");
                if (!TextUtils.isEmpty(guid)) {
                    response.response.commentsMap.put(guid, ToolUtil.cast(ToolUtil.safeGet(countList, i, 0), Integer.class, 0));
                }
            }
        }

        return response;
    }
}
