/*
 * Decodes a comment-list reply for one circle post into a CircleCommentInfoResponse. The response
 * holds the post guid, the total comment count and one CommentInfo per map in "comment_infos",
 * kept in the reply's order. Non-map entries are skipped. Fields are mapped as in
 * CommentConverter, except that both genders here pass 1 as the fallback value.
 */
package app.friendcircle.parser;

import util.MapDataUtil;
import app.im.router.MessageRouter;

import androidx.annotation.NonNull;

import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.common.im.response.friendcircle.CircleCommentInfoResponse;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.common.model.friendcircle.CommentInfo;
import com.netease.gameforums.lib.im.entity.BaseIMResponse;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CircleCommentInfoConverter implements MessageRouter.ResponseDecoder<BaseCircleInfo> {
    public CircleCommentInfoConverter() {
        // Newest-first comparator; created but never used.
        new Comparator<CommentInfo>() {
            @Override
            public int compare(CommentInfo info1, CommentInfo info2) {
                return -Long.compare(info1.time, info2.time);
            }
        };
    }

    @Override
    public BaseCircleInfo decode(@NonNull BaseIMResponse response) {
        CircleCommentInfoResponse commentInfoResponse = new CircleCommentInfoResponse();

        // The post guid and comment count are set before the empty check, so they are present even
        // when no comments come back.
        commentInfoResponse.circleGuid = response.data.getString("weibo_guid");
        commentInfoResponse.commentCount = response.data.getInt("comment_num");
        List oriList = response.data.getList("comment_infos");
        // With no comments the response list stays unset rather than empty.
        if(ToolUtil.isEmpty(oriList)) {
            return commentInfoResponse;
        }
        // The response field is used through a raw type, which is why the add below casts it to
        // List.
        commentInfoResponse.response = new ArrayList<>();

        Iterator iterator = oriList.iterator();
        Map map;
        while (iterator.hasNext()) {
            Object o = iterator.next();
            if(!(o instanceof Map)) {
                continue;
            }
            CommentInfo commentInfo = new CommentInfo();
            map = (Map) o;

            commentInfo.commentType = MapDataUtil.getInt(map, "comment_type");
            commentInfo.commentGuid = MapDataUtil.getString(map, "guid");
            commentInfo.content = MapDataUtil.getString(map, "comment_text");
            commentInfo.commentUserGuid = MapDataUtil.getString(map, "comment_player_guid");
            commentInfo.time = MapDataUtil.getLong(map, "comment_time");
            commentInfo.commentUserRoleId = MapDataUtil.getInt(map, "role_guid");

            // A comment type of 0 takes its display name from "comment_player_name"; any other
            // type reads "comment_name" instead.
            if (commentInfo.commentType == 0) {
                commentInfo.commentUserNickName = MapDataUtil.getString(map, "comment_player_name");
            } else {
                commentInfo.commentUserNickName = MapDataUtil.getString(map, "comment_name");
            }

            commentInfo.likeCount = MapDataUtil.getInt(map, "dianzan_num");
            // getIntOr is given 1 as the fallback for the commenter's gender.
            commentInfo.gender = MapDataUtil.getIntOr(map, "comment_player_gender", 1);

            // The reply target's comment guid, user guid, nickname and gender are copied from
            // whatever the entry holds.
            commentInfo.replyCommentGuid = MapDataUtil.getString(map, "reply_comment_guid");
            commentInfo.replyUserGuid = MapDataUtil.getString(map, "reply_player_guid");
            commentInfo.replyUserNick = MapDataUtil.getString(map, "reply_player_name");
            commentInfo.replyUserGender = MapDataUtil.getIntOr(map, "reply_player_gender", 1);

            ((List) commentInfoResponse.response).add(commentInfo);
        }
        return commentInfoResponse;
    }
}
