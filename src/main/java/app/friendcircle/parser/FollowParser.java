/*
 * Decodes a follow reply into a FollowResponse. Its FansInfo is filled from the follow_guid map
 * nested inside reply_data.
 */
package app.friendcircle.parser;

import util.MapDataUtil;
import app.im.router.MessageRouter;

import androidx.annotation.NonNull;

import com.netease.gameforums.common.im.response.friendcircle.FollowResponse;
import com.netease.gameforums.common.model.FansInfo;
import com.netease.gameforums.lib.im.entity.BaseIMResponse;

import java.util.Map;

public class FollowParser implements MessageRouter.ResponseDecoder<FollowResponse> {

    @Override
    public FollowResponse decode(@NonNull BaseIMResponse baseIMResponse) {
        FollowResponse response = new FollowResponse();
        response.response = new FansInfo();
        Map<?, ?> map = baseIMResponse.data.getMap("reply_data");
        // Passes 0 as the fallback for code.
        response.code = MapDataUtil.getIntOr(map, "code", 0);
        Map<?, ?> map2 = MapDataUtil.getMap(map, "follow_guid");
        // No creation time is read from the reply; -1 is stored as a fixed value.
        response.response.createTime = -1;
        response.response.fansGuid = MapDataUtil.getString(map2, "guid");

        // The name, frame and icon come from the same nested follow_guid map as the guid.
        response.response.userInfo = new FansInfo.UserInfo();
        response.response.userInfo.nickName = MapDataUtil.getString(map2, "name");
        response.response.userInfo.frame = MapDataUtil.getInt(map2, "frame");
        response.response.userInfo.icon = MapDataUtil.getString(map2, "icon");
        return response;
    }
}
