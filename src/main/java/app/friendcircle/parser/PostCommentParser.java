/*
 * Decodes the reply to posting a comment. The target's guid and type come from the result map.
 * Only the first entry of result.comment is turned into a CircleMessageInfo.Comment.
 */
package app.friendcircle.parser;

import util.MapDataUtil;
import app.im.router.MessageRouter;

import androidx.annotation.NonNull;

import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.common.im.response.friendcircle.PostCircleMessageResponse;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.common.model.friendcircle.CircleMessageInfo;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.lib.im.entity.BaseIMResponse;

import java.util.List;
import java.util.Map;

public class PostCommentParser implements MessageRouter.ResponseDecoder<BaseCircleInfo> {

    @Override
    public BaseCircleInfo decode(@NonNull BaseIMResponse baseIMResponse) {

        PostCircleMessageResponse response = new PostCircleMessageResponse();
        Map<?, ?> map = baseIMResponse.data.getMap("result");
        response.guid = MapDataUtil.getString(map, "guid");
        response.type = MapDataUtil.getString(map, "type");

        List<?> list = MapDataUtil.getList(map, "comment");
        // Any further entries are ignored. A null fallback is passed, and anything that is not a
        // map, null included, fails the instanceof check and leaves response.response unassigned.
        Object commentObj = ToolUtil.safeGetFirst(list, null);
        if (commentObj instanceof Map) {
            response.response = parseComment((Map<?, ?>) commentObj);
        }
        return response;
    }

    /**
     * Uses the same mapping as MyMessageParser.parseComment: it returns null for an empty map.
     * Otherwise the sender RoleTable takes guid, user_name, frame, icon and gender, while
     * owner_guid becomes toGuid and post_guid becomes commentGuid.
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
        comment1.time = MapDataUtil.getInt(map, "timestamp");
        return comment1;
    }
}
