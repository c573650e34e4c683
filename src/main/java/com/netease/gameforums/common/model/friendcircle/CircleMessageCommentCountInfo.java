/*
 * Carries a map from string keys to Integer comment counts for a post owner's guid; its item type
 * is 0, none of the base constants.
 */
package com.netease.gameforums.common.model.friendcircle;

import java.util.HashMap;

public class CircleMessageCommentCountInfo extends BaseCircleInfo {

    public HashMap<String, Integer> commentsMap;

    public String circleMessageOwnerGuid;
    @Override
    public int getItemType() {

        return 0;
    }




}
