package com.netease.gameforums.common.modules.circle;

import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;

/**
 * Screens of the friend-circle module that other modules open.
 */
public interface FriendCircleNavigator {
    void openTopicList(Object context, String topic);

    void openCircleDetailByGuid(Object context, String guid);

    void openCircleDetail(Object context, BaseCircleInfo circleInfo);

    void openPublishWithCircle(Object context, BaseCircleInfo circleInfo);
}
