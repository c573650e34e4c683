package com.netease.gameforums.router.modules;

import com.netease.gameforums.common.im.BaseIMSendResponseListener;
import com.netease.gameforums.common.im.response.friendcircle.FollowResponse;
import com.netease.gameforums.common.im.response.friendcircle.UnFollowResponse;
import com.netease.gameforums.common.model.FansInfo;

/**
 * Follows and unfollows a fan.
 */
public interface FollowService {
    void followUser(FansInfo fansInfo, BaseIMSendResponseListener<FollowResponse> callback);

    void unfollowUser(FansInfo fansInfo, BaseIMSendResponseListener<UnFollowResponse> callback);
}
