/*
 * Decodes a like reply into a LikeCircleResponse that carries the post guid read from weibo_guid.
 */
package app.friendcircle.parser;

import app.im.router.MessageRouter;

import androidx.annotation.NonNull;

import com.netease.gameforums.common.im.response.friendcircle.LikeCircleResponse;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.lib.im.entity.BaseIMResponse;

public class LikeParser implements MessageRouter.ResponseDecoder<BaseCircleInfo> {

    @Override
    public BaseCircleInfo decode(@NonNull BaseIMResponse baseIMResponse) {
        LikeCircleResponse response = new LikeCircleResponse();
        // Mode is set to MODE_LIKE only when ret is 0. Any other ret leaves mode at the value
        // LikeCircleResponse starts with, while circleGuid is read either way.
        if (baseIMResponse.data.getInt("ret") == 0) {
            response.mode = LikeCircleResponse.MODE_LIKE;
        }
        response.circleGuid = baseIMResponse.data.getString("weibo_guid");
        return response;
    }
}
