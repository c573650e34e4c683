/*
 * Decodes an unfollow reply by reading the nested "reply_data" map and copying its "code" into the
 * response code and its "follow_guid" into the response payload.
 */
package app.friendcircle.parser;

import app.im.router.MessageRouter;
import util.MapDataUtil;

import androidx.annotation.NonNull;

import com.netease.gameforums.common.im.response.friendcircle.UnFollowResponse;
import com.netease.gameforums.lib.im.entity.BaseIMResponse;

import java.util.Map;

public class UnFollowParser implements MessageRouter.ResponseDecoder<UnFollowResponse> {

    @Override
    public UnFollowResponse decode(@NonNull BaseIMResponse baseIMResponse) {
        UnFollowResponse response = new UnFollowResponse();
        // Both fields come from this nested map, not from the top-level data.
        Map replyData = baseIMResponse.data.getMap("reply_data");
        response.code = MapDataUtil.getInt(replyData, "code");
        response.response = MapDataUtil.getString(replyData, "follow_guid");
        return response;
    }
}
