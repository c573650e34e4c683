/*
 * Decodes an unlike reply into a LikeCircleResponse that carries the circle guid, and marks it as
 * an unlike only when "ret" is 0.
 */
package app.friendcircle.parser;

import app.im.router.MessageRouter;

import androidx.annotation.NonNull;

import com.netease.gameforums.common.im.response.friendcircle.LikeCircleResponse;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.lib.im.entity.BaseIMResponse;

public class UnlikeParser implements MessageRouter.ResponseDecoder<BaseCircleInfo> {

    @Override
    public BaseCircleInfo decode(@NonNull BaseIMResponse entity) {
        LikeCircleResponse likeCircleResponse = new LikeCircleResponse();
        // For any other ret, mode keeps whatever value LikeCircleResponse starts with, while the
        // guid below is still copied.
        if (entity.data.getInt("ret") == 0) {
            likeCircleResponse.mode = LikeCircleResponse.MODE_UNLIKE;
        }
        likeCircleResponse.circleGuid = entity.data.getString("weibo_guid");
        return likeCircleResponse;
    }
}
