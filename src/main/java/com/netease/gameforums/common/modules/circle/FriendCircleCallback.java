package com.netease.gameforums.common.modules.circle;

import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;

/**
 * Screens of the friend-circle module that other modules open.
 */
public interface FriendCircleCallback {
    void onLikeTarget(Object context, String topic);

    void onUnlikeTarget(Object context, String guid);

    void onLike(Object context, BaseCircleInfo circleInfo);

    void onUnlike(Object context, BaseCircleInfo circleInfo);
}
