package com.netease.gameforums.common.modules.circle;

import com.netease.gameforums.common.im.BaseIMSendResponseListener;
import com.netease.gameforums.common.im.response.friendcircle.CircleDetailResponse;
import com.netease.gameforums.common.im.response.friendcircle.LikeCircleCommentResponse;
import com.netease.gameforums.common.im.response.friendcircle.LikeCircleResponse;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;

/**
 * Friend-circle requests that the feed items of every module send through the IM module.
 */
public interface FriendCircleApi {
    void unlikeCircle(BaseCircleInfo circleInfo, BaseIMSendResponseListener<LikeCircleResponse> listener);

    void likeCircle(BaseCircleInfo circleInfo, BaseIMSendResponseListener<LikeCircleResponse> listener);

    void likeComment(String circleId, String commentId, BaseIMSendResponseListener<LikeCircleCommentResponse> listener);

    void getCircleDetail(String circleId, BaseIMSendResponseListener<CircleDetailResponse> listener);
}
