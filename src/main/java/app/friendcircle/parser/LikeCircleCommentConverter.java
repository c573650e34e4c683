/*
 * Decodes a comment-like reply into a LikeCircleCommentResponse that carries the liked comment's
 * guid as payload along with its post guid.
 */
package app.friendcircle.parser;

import app.im.router.MessageRouter;

import androidx.annotation.NonNull;

import com.netease.gameforums.common.im.response.friendcircle.LikeCircleCommentResponse;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.lib.im.entity.BaseIMResponse;

public class LikeCircleCommentConverter implements MessageRouter.ResponseDecoder<BaseCircleInfo> {
    @Override
    public BaseCircleInfo decode(@NonNull BaseIMResponse response) {
        LikeCircleCommentResponse likeCircleCommentResponse = new LikeCircleCommentResponse();

        // Both guids are set only when "ret" is 0. Any other value returns the response with both
        // left unset.
        if(response.data.getInt("ret") == 0) {
            likeCircleCommentResponse.response = response.data.getString("comment_guid");
            likeCircleCommentResponse.circleGuid = response.data.getString("weibo_guid");
        }
        return likeCircleCommentResponse;
    }
}
