/*
 * Decodes a post's comment thread. The post's guid and type come from the result map, and each map
 * in result.comment becomes a CircleMessageInfo.Comment through parseComment. The comments are
 * then sorted newest first.
 */
package app.friendcircle.parser;

import util.MapDataUtil;
import app.im.router.MessageRouter;

import androidx.annotation.NonNull;

import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.common.im.response.friendcircle.CircleInfoResponse;
import com.netease.gameforums.common.im.response.friendcircle.MyCircleMessageResponse;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.common.model.friendcircle.CircleMessageInfo;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.lib.im.entity.BaseIMResponse;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class MyMessageParser implements MessageRouter.ResponseDecoder<BaseCircleInfo> {

    /**
     * Sorts descending by time: comments at 50, 300 and 120 end up ordered 300, 120, 50.
     */
    private Comparator<CircleMessageInfo.Comment> commentTimeComparator = (o1, o2) ->
        -Long.compare(o1.time, o2.time);


    @Override
    public BaseCircleInfo decode(@NonNull BaseIMResponse baseIMResponse) {
        CircleInfoResponse<CircleMessageInfo> circleInfoResponse = new MyCircleMessageResponse();
        Map<?, ?> map = baseIMResponse.data.getMap("result");
        circleInfoResponse.response = new CircleMessageInfo();
        circleInfoResponse.response.ownGuid = MapDataUtil.getString(map, "guid");
        circleInfoResponse.response.type = MapDataUtil.getString(map, "type");
        List<?> commentList = MapDataUtil.getList(map, "comment");

        // When comment is missing or empty, comments is not assigned here and keeps the value
        // CircleMessageInfo starts with when it reaches the sort call.
        if (!ToolUtil.isEmpty(commentList)) {
            circleInfoResponse.response.comments = new ArrayList<>();
            for (Object o : commentList) {
                if (o instanceof Map) {
                    CircleMessageInfo.Comment comment = parseComment((Map<?, ?>) o);
                    // parseComment returns null for an empty map, so empty entries are dropped.
                    if (comment != null) {
                        circleInfoResponse.response.comments.add(comment);
                    }
                }
            }
        }

        ToolUtil.safeSort(circleInfoResponse.response.comments, commentTimeComparator);

        return circleInfoResponse;
    }

    /**
     * Builds the commenter as a RoleTable from the same flat map as the comment text. owner_guid
     * is stored as toGuid and post_guid as commentGuid. PostCommentParser uses the same field
     * mapping.
     */
    private CircleMessageInfo.Comment parseComment(Map<?, ?> map) {
        if (ToolUtil.isEmpty(map)) {
            return null;
        }

        CircleMessageInfo.Comment comment1 = new CircleMessageInfo.Comment();
        RoleTable roleTable = new RoleTable();
        roleTable.guid = MapDataUtil.getString(map, "guid");
        roleTable.nickName = MapDataUtil.getString(map, "user_name");
        roleTable.frame = MapDataUtil.getInt(map, "frame");

        //App返回为用户头像 icon
        roleTable.avatar = MapDataUtil.getString(map, "icon");
        roleTable.gender = MapDataUtil.getInt(map, "gender");
        comment1.sender = roleTable;
        comment1.content = MapDataUtil.getString(map, "content");
        comment1.type = MapDataUtil.getString(map, "type");
        comment1.toGuid = MapDataUtil.getString(map, "owner_guid");
        comment1.commentGuid = MapDataUtil.getString(map, "post_guid");
        // timestamp is read as an int and stored in time, which the comparator compares as a long.
        comment1.time = MapDataUtil.getInt(map, "timestamp");
        return comment1;
    }
}
