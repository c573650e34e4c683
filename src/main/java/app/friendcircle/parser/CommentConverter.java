/*
 * Decodes the reply to posting a comment into a CircleCommentResponse. Only when "ret" is 0 is the
 * "comment" map read into a CommentInfo, using the same field mapping as the comment-list parser.
 * The post guid comes from the top-level "weibo_guid", falling back to the comment's own
 * "comment_weibo_guid".
 */
package app.friendcircle.parser;

import util.MapDataUtil;
import app.im.router.MessageRouter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.gameforums.common.im.response.friendcircle.CircleCommentResponse;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.common.model.friendcircle.CommentInfo;
import com.netease.gameforums.lib.im.entity.BaseIMResponse;

import java.util.Map;

public class CommentConverter implements MessageRouter.ResponseDecoder<BaseCircleInfo> {
    @Override
    public BaseCircleInfo decode(@NonNull BaseIMResponse response) {
        CircleCommentResponse commentResponse = new CircleCommentResponse();

        // Any non-zero "ret" returns the response with neither payload nor post guid set.
        if(response.data.getInt("ret") == 0) {
            Map map = response.data.getMap("comment");
            CommentInfo commentInfo = new CommentInfo();

            commentInfo.commentType = MapDataUtil.getInt(map, "comment_type");
            commentInfo.commentGuid = MapDataUtil.getString(map, "guid");
            commentInfo.content = MapDataUtil.getString(map, "comment_text");
            commentInfo.commentUserGuid = MapDataUtil.getString(map, "comment_player_guid");
            commentInfo.time = MapDataUtil.getLong(map, "comment_time");
            commentInfo.commentUserRoleId = MapDataUtil.getInt(map, "role_guid");

            // A comment type of 0 reads "comment_player_name" for the display name; any other type
            // reads "comment_name".
            if (commentInfo.commentType == 0) {
                commentInfo.commentUserNickName = MapDataUtil.getString(map, "comment_player_name");
            } else {
                commentInfo.commentUserNickName = MapDataUtil.getString(map, "comment_name");
            }

            commentInfo.likeCount = MapDataUtil.getInt(map, "dianzan_num");
            // The commenter's gender is read with plain getInt, while the reply gender below
            // passes 1 as its fallback.
            commentInfo.gender = MapDataUtil.getInt(map, "comment_player_gender");

            commentInfo.replyCommentGuid = MapDataUtil.getString(map, "reply_comment_guid");
            commentInfo.replyUserGuid = MapDataUtil.getString(map, "reply_player_guid");
            commentInfo.replyUserNick = MapDataUtil.getString(map, "reply_player_name");
            commentInfo.replyUserGender = MapDataUtil.getIntOr(map, "reply_player_gender", 1);

            commentResponse.response = commentInfo;

            commentResponse.circleGuid = response.data.getString("weibo_guid");
            // TextUtils.isEmpty treats both null and "" as missing, so the fallback guid is used
            // in either case.
            if(TextUtils.isEmpty(commentResponse.circleGuid)) {
                commentResponse.circleGuid = MapDataUtil.getString(map, "comment_weibo_guid");
            }
        }
        return commentResponse;
    }
}
