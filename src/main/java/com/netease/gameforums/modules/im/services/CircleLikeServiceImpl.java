/*
 * Turns friend-circle like, unlike, comment-like and detail calls into IM request objects. Each
 * one is handed, with the caller's listener, to the shared IMManager.INSTANCE singleton through
 * one private helper. No state is kept here: each public method builds a fresh request and returns
 * at once, and results arrive later through the listener.
 */
package com.netease.gameforums.modules.im.services;

import com.netease.gameforums.annoattions.tools.ServiceImpl;
import com.netease.gameforums.common.im.BaseIMSendResponseListener;
import com.netease.gameforums.common.im.response.friendcircle.CircleDetailResponse;
import com.netease.gameforums.common.im.response.friendcircle.LikeCircleCommentResponse;
import com.netease.gameforums.common.im.response.friendcircle.LikeCircleResponse;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.common.model.im.IMessage;
import com.netease.gameforums.common.modules.circle.FriendCircleApi;
import com.netease.gameforums.lib.im.entity.request.circle.CircleCommentLikeRequest;
import com.netease.gameforums.lib.im.entity.request.circle.CircleDetailRequest;
import com.netease.gameforums.lib.im.entity.request.circle.CircleLikeRequest;
import com.netease.gameforums.lib.im.entity.request.circle.CircleUnLikeRequest;
import com.netease.gameforums.modules.im.manager.IMManager;

@ServiceImpl
public class CircleLikeServiceImpl implements FriendCircleApi {

  /**
   * The type parameter ties the listener's response type to IMessage, so a listener of any
   * response subtype can be passed, while the outgoing message itself is typed only as IMessage.
   */
  private static <T extends IMessage> void sendRequest(IMessage message, BaseIMSendResponseListener<T> listener) {
    IMManager.INSTANCE.send(message, listener);
  }

  /**
   * This method sends CircleLikeRequest, and unlikeCircle below sends CircleUnLikeRequest. Both
   * methods take the same listener type, LikeCircleResponse.
   */
  @Override
  public void likeCircle(BaseCircleInfo circleInfo, BaseIMSendResponseListener<LikeCircleResponse> listener) {
    sendRequest(new CircleLikeRequest(circleInfo), listener);
  }

  @Override
  public void unlikeCircle(BaseCircleInfo circleInfo, BaseIMSendResponseListener<LikeCircleResponse> listener) {
    sendRequest(new CircleUnLikeRequest(circleInfo), listener);
  }

  @Override
  public void likeComment(String circleId, String commentId, BaseIMSendResponseListener<LikeCircleCommentResponse> listener) {
    // Only the two id strings go into this request, so no circle object is needed here, unlike
    // likeCircle and unlikeCircle.
    sendRequest(new CircleCommentLikeRequest(circleId, commentId), listener);
  }

  @Override
  public void getCircleDetail(String circleId, BaseIMSendResponseListener<CircleDetailResponse> listener) {
    sendRequest(new CircleDetailRequest(circleId), listener);
  }
}
