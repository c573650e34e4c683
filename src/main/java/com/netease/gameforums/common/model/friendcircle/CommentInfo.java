/*
 * Models one circle comment or reply as an adapter row and flattens it to a map with string keys
 * through toMap. subCommentInfos holds nested replies that carry only content, time and role.
 */
package com.netease.gameforums.common.model.friendcircle;

import com.netease.gameforums.baselib.other.baseadapter.AdapterItem;
import com.netease.gameforums.common.model.table.account.RoleTable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * COMMENT and REPLY are values for commentType, while TYPE_COMMENT is the adapter item type.
 */
public class CommentInfo implements Serializable, AdapterItem {
    public static final int COMMENT = 0;
    public static final int REPLY = 1;
    public static final int TYPE_COMMENT = 153;

    public int commentType;
    public String content;
    public String commentGuid;
    public String commentUserGuid;
    public long time;
    public long commentUserRoleId;
    public String commentUserNickName;
    public int likeCount;
    public String replyCommentGuid;
    public String replyUserNick;
    public String replyUserGuid;
    /**
     * Unlike gender, this field has no default, so it stays 0 when it is not set.
     */
    public int replyUserGender;
    /**
     * The default of 1 applies when the server gives no gender.
     */
    public int gender = 1;
    public String circleGuid;
    public List<SubCommentInfo> subCommentInfos;

    @Override
    public int getItemType() {
        return TYPE_COMMENT;
    }

    /**
     * Builds a new HashMap on each call, with the field values stored under the server's
     * snake_case keys.
     */
    public Map toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("comment_type", commentType);
        map.put("guid", commentGuid);
        map.put("comment_text", content);
        map.put("comment_player_guid", commentUserGuid);
        map.put("comment_time", time);
        // This key is role_guid, yet it holds the numeric role id.
        map.put("role_guid", commentUserRoleId);
        //one of two
        if (commentType == TYPE_COMMENT) {
            // The nickname goes under exactly one of comment_player_name or comment_name, chosen
            // by the commentType check above, so readers of the map must look for both keys.
            map.put("comment_player_name", commentUserNickName);
        } else {
            map.put("comment_name", commentUserNickName);
        }

        map.put("dianzan_num", likeCount);
        // An unset gender reaches the map as its default of 1.
        map.put("comment_player_gender", gender);
        map.put("reply_comment_guid", replyCommentGuid);
        map.put("reply_player_guid", replyUserGuid);
        map.put("reply_player_name", replyUserNick);
        map.put("reply_player_gender", replyUserGender);
        return map;
    }

    public static class SubCommentInfo implements Serializable {
        public String content;
        public long time;
        public RoleTable roleTable;
    }

}
