/*
 * Post with its comment thread, tagged by a type string and owned by the guid in ownGuid; its item
 * type is 0, none of the base constants.
 */
package com.netease.gameforums.common.model.friendcircle;

import com.netease.gameforums.common.model.table.account.RoleTable;

import java.io.Serializable;
import java.util.List;

public class CircleMessageInfo extends BaseCircleInfo {

    /**
     * Values expected in the type field of this class.
     */
    public static final String TYPE_MAIN = "main";
    public static final String TYPE_SUB = "sub";
    public static final String TYPE_ALBUM = "album";

    public String ownGuid;

    public String type;

    public List<Comment> comments;

    /**
     * One comment: sender role, text, its own guid and reply count, the guid it answers and its
     * own type string.
     */
    public static class Comment implements Serializable {

        public long time;

        public RoleTable sender;
        public String content;
        public String commentGuid;
        public int commentCount;
        public String toGuid;
        public String type;

    }

    @Override
    public int getItemType() {
        return 0;
    }
}
