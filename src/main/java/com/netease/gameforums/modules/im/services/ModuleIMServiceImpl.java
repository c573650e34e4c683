/*
 * Acts as the friend-circle and follow service: each interface method wraps its arguments in an IM
 * request object, or forwards one the caller supplies, and passes it with the caller's listener to
 * the IMManager.INSTANCE singleton through the private sendRequest helper. The class holds no
 * fields, so calls are independent and may be made in any order, with replies arriving later
 * through the listener. Several fire-and-forget methods pass a null listener instead. openImHome
 * is the one method that sends nothing and opens a screen through ImRouter instead.
 * getMyCircleMessages alone chains two requests, adding per-comment counts on refresh.
 */
package com.netease.gameforums.modules.im.services;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.route.im.ImRouter;
import com.netease.gameforums.annoattions.tools.ServiceImpl;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.common.im.BaseIMSendResponseListener;
import com.netease.gameforums.common.im.request.friend.AddFriendRequest;
import com.netease.gameforums.common.im.request.friend.AgreeFriendApplyRequest;
import com.netease.gameforums.common.im.request.friend.FriendApplyListRequest;
import com.netease.gameforums.common.im.request.friend.NearFriendRequest;
import com.netease.gameforums.common.im.request.friend.RejectFriendApplyRequest;
import com.netease.gameforums.common.im.request.friend.UpdateLocationRequest;
import com.netease.gameforums.common.im.request.setting.AppSettingRequest;
import com.netease.gameforums.common.im.request.setting.ChangeTeamInviteNotifyRequest;
import com.netease.gameforums.common.im.response.friend.AddFriendResponse;
import com.netease.gameforums.common.im.response.friend.AgreeFriendApplyResponse;
import com.netease.gameforums.common.im.response.friend.FriendApplyListResponse;
import com.netease.gameforums.common.im.response.friend.NearFriendsResponse;
import com.netease.gameforums.common.im.response.friend.RejectFriendApplyResponse;
import com.netease.gameforums.common.im.response.friend.UpdateLocationResponse;
import com.netease.gameforums.common.im.response.friendcircle.AddAlbumResponse;
import com.netease.gameforums.common.im.response.friendcircle.AllTopicTimeLineResponse;
import com.netease.gameforums.common.im.response.friendcircle.CircleCommentInfoResponse;
import com.netease.gameforums.common.im.response.friendcircle.CircleCommentResponse;
import com.netease.gameforums.common.im.response.friendcircle.CircleMessageNotifyResponse;
import com.netease.gameforums.common.im.response.friendcircle.DeleteCircleResponse;
import com.netease.gameforums.common.im.response.friendcircle.FindCircleTopicListResponse;
import com.netease.gameforums.common.im.response.friendcircle.FollowResponse;
import com.netease.gameforums.common.im.response.friendcircle.FriendOnlineStateResponse;
import com.netease.gameforums.common.im.response.friendcircle.HotInfoResponse;
import com.netease.gameforums.common.im.response.friendcircle.MyAlbumResponse;
import com.netease.gameforums.common.im.response.friendcircle.MyCircleInfoResponse;
import com.netease.gameforums.common.im.response.friendcircle.MyCircleMessageCommentCountResponse;
import com.netease.gameforums.common.im.response.friendcircle.MyCircleMessageResponse;
import com.netease.gameforums.common.im.response.friendcircle.MyFriendCircleListResponse;
import com.netease.gameforums.common.im.response.friendcircle.OwnCircleListResponse;
import com.netease.gameforums.common.im.response.friendcircle.PostCircleMessageResponse;
import com.netease.gameforums.common.im.response.friendcircle.PublishCircleResponse;
import com.netease.gameforums.common.im.response.friendcircle.TopicResponse;
import com.netease.gameforums.common.im.response.friendcircle.TopicTimeLineResponse;
import com.netease.gameforums.common.im.response.friendcircle.TransmitCircleResponse;
import com.netease.gameforums.common.im.response.friendcircle.UnFollowResponse;
import com.netease.gameforums.common.im.response.setting.AppSettingResponse;
import com.netease.gameforums.common.im.response.setting.TeamInviteNotifyResponse;
import com.netease.gameforums.common.model.FansInfo;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.common.model.friendcircle.CircleMessageInfo;
import com.netease.gameforums.common.model.friendcircle.CommentInfo;
import com.netease.gameforums.common.model.im.FriendOnLineStateMessage;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.model.im.IMessage;
import com.netease.gameforums.lib.im.callback.IMSendResponseListener;
import com.netease.gameforums.lib.im.entity.request.circle.AddPhotoRequest;
import com.netease.gameforums.lib.im.entity.request.circle.AlbumPermissionRequest;
import com.netease.gameforums.lib.im.entity.request.circle.CircleDetailCommentListRequest;
import com.netease.gameforums.lib.im.entity.request.circle.CircleMsgPermissionRequest;
import com.netease.gameforums.lib.im.entity.request.circle.CircleNotifyMessageRequest;
import com.netease.gameforums.lib.im.entity.request.circle.CommentCircleRequest;
import com.netease.gameforums.lib.im.entity.request.circle.DeleteCircleRequest;
import com.netease.gameforums.lib.im.entity.request.circle.DeletePhotoRequest;
import com.netease.gameforums.lib.im.entity.request.circle.FollowRequest;
import com.netease.gameforums.lib.im.entity.request.circle.HotTimeLineRequest;
import com.netease.gameforums.lib.im.entity.request.circle.HotTopicRequest;
import com.netease.gameforums.lib.im.entity.request.circle.HotTopicTimeLineRequest;
import com.netease.gameforums.lib.im.entity.request.circle.MyCircleInfoRequest;
import com.netease.gameforums.lib.im.entity.request.circle.MyCircleMessageCommentCountRequest;
import com.netease.gameforums.lib.im.entity.request.circle.MyCircleMessageRequest;
import com.netease.gameforums.lib.im.entity.request.circle.MyFriendCircleAlbumRequest;
import com.netease.gameforums.lib.im.entity.request.circle.MyFriendTimeLineCircleRequest;
import com.netease.gameforums.lib.im.entity.request.circle.MyTimeLineCircleRequest;
import com.netease.gameforums.lib.im.entity.request.circle.PostMessageRequest;
import com.netease.gameforums.lib.im.entity.request.circle.PublishCircleRequest;
import com.netease.gameforums.lib.im.entity.request.circle.ReadCircleNotifyRequest;
import com.netease.gameforums.lib.im.entity.request.circle.ReplyCircleCommentRequest;
import com.netease.gameforums.lib.im.entity.request.circle.ReplyMessageRequest;
import com.netease.gameforums.lib.im.entity.request.circle.ReportCircleRequest;
import com.netease.gameforums.lib.im.entity.request.circle.SearchTopicRequest;
import com.netease.gameforums.lib.im.entity.request.circle.TopicTimeLineRequest;
import com.netease.gameforums.lib.im.entity.request.circle.TransmitCircleRequest;
import com.netease.gameforums.lib.im.entity.request.circle.UnFollowRequest;
import com.netease.gameforums.lib.im.exceptions.IMMessageException;
import com.netease.gameforums.modules.im.manager.IMManager;
import com.netease.gameforums.router.modules.FollowService;
import com.netease.gameforums.router.modules.FriendCircleService;

import java.util.ArrayList;
import java.util.List;

@ServiceImpl
public class ModuleIMServiceImpl implements FriendCircleService, FollowService {


  /**
   * Every request in this class goes through here, and a null listener is accepted at compile
   * time, which several callers below rely on.
   */
  private static <T extends IMessage> void sendRequest(IMessage message, BaseIMSendResponseListener<T> listener) {
    IMManager.INSTANCE.send(message, listener);
  }

  @Override
  public void getOwnCircleList(int page, BaseIMSendResponseListener<OwnCircleListResponse> listener) {
    MyTimeLineCircleRequest request = new MyTimeLineCircleRequest();
    request.setPage(page);
    sendRequest(request, listener);
  }

  @Override
  public void addAlbumPhoto(String imageUrl, BaseIMSendResponseListener<AddAlbumResponse> listener) {
    AddPhotoRequest addPhotoRequest = new AddPhotoRequest(imageUrl);
    sendRequest(addPhotoRequest, listener);
  }

  @Override
  public void openImHome(Object from) {
    // Unlike every other method here, nothing is sent over IM, and from is handed to the router
    // untouched, whatever its runtime type.
    ImRouter.openImHome(from);
  }

  @Override
  public void getTopics(BaseIMSendResponseListener<TopicResponse> listener) {
    HotTopicRequest hotTopicRequest = new HotTopicRequest();
    sendRequest(hotTopicRequest, listener);
  }

  @Override
  public void getHotInfo(boolean isRefresh, BaseIMSendResponseListener<HotInfoResponse> listener) {
    HotTimeLineRequest hotTimeLineRequest = new HotTimeLineRequest();
    // The boolean is mapped onto the page field: a refresh sends page 0 and any other call sends
    // -1, so callers cannot ask for a specific page number through this method.
    hotTimeLineRequest.setPage(isRefresh ? 0 : -1);
    sendRequest(hotTimeLineRequest, listener);
  }


  @Override
  public void getFriendApplyList(BaseIMSendResponseListener<FriendApplyListResponse> listener) {
    FriendApplyListRequest friendApplyListRequest = new FriendApplyListRequest();
    sendRequest(friendApplyListRequest, listener);
  }


  @Override
  public void getAllTopicTimeLine(int page, BaseIMSendResponseListener<AllTopicTimeLineResponse> listener) {
    HotTopicTimeLineRequest hotTopicTimeLineRequest = new HotTopicTimeLineRequest();
    hotTopicTimeLineRequest.setPage(page);
    sendRequest(hotTopicTimeLineRequest, listener);
  }



  @Override
  public void getTopicTimeLine(@NonNull String topic, int page, BaseIMSendResponseListener<TopicTimeLineResponse> listener) {
    TopicTimeLineRequest request = new TopicTimeLineRequest();
    // topic is assigned as a public field while the page goes through setPage, and the @NonNull
    // marker is only an annotation, not a runtime check on the value.
    request.topic = topic;
    request.setPage(page);
    sendRequest(request, listener);
  }

  @Override
  public void getMyFriendCircleList(int page, BaseIMSendResponseListener<MyFriendCircleListResponse> listener) {
    MyFriendTimeLineCircleRequest request = new MyFriendTimeLineCircleRequest();
    request.setPage(page);
    sendRequest(request, listener);
  }

  @Override
  public void deleteCircle(@NonNull BaseCircleInfo circleInfo, BaseIMSendResponseListener<DeleteCircleResponse> listener) {
    DeleteCircleRequest request = new DeleteCircleRequest(circleInfo);
    sendRequest(request, listener);
  }

  @Override
  public void rejectFriendApply(@NonNull String friend, BaseIMSendResponseListener<RejectFriendApplyResponse> listener) {
    RejectFriendApplyRequest rejectFriendApplyRequest = new RejectFriendApplyRequest(friend);
    sendRequest(rejectFriendApplyRequest, listener);
  }


  /**
   * circleGuid is passed to the request constructor, and the page is set afterwards. Nothing here
   * validates either value.
   */
  @Override
  public void getCircleCommentInfo(String circleGuid, int page, BaseIMSendResponseListener<CircleCommentInfoResponse> listener) {
    CircleDetailCommentListRequest request = new CircleDetailCommentListRequest(circleGuid);
    request.setPage(page);
    sendRequest(request, listener);
  }



  @Override
  public void findCircleTopics(String word, BaseIMSendResponseListener<FindCircleTopicListResponse> listener) {
    // The search word is passed unchecked, so an empty or null word is not filtered out before
    // sending.
    SearchTopicRequest request = new SearchTopicRequest(word);
    sendRequest(request, listener);
  }

  @Override
  public void getAppSetting(BaseIMSendResponseListener<AppSettingResponse> listener) {
    AppSettingRequest request = new AppSettingRequest();
    sendRequest(request, listener);
  }

  @Override
  public void postCircleTopicMessage(String messageGuid, String content, BaseIMSendResponseListener<PostCircleMessageResponse> listener) {
    PostMessageRequest request = new PostMessageRequest(messageGuid, content);
    sendRequest(request, listener);
  }


  @Override
  public void getMyCircleInfo(BaseIMSendResponseListener<MyCircleInfoResponse> listener) {
    MyCircleInfoRequest myCircleInfoRequest = new MyCircleInfoRequest();
    sendRequest(myCircleInfoRequest, listener);
  }

  @Override
  public void setMessageWallStatus(int status) {
    // Fire-and-forget: there is no listener parameter, so the caller gets no result or error back,
    // and status is forwarded without a range check.
    sendRequest(new CircleMsgPermissionRequest(status), null);
  }

  @Override
  public void publishCircle(BaseCircleInfo circleInfo, BaseIMSendResponseListener<PublishCircleResponse> listener) {
    PublishCircleRequest publishCircleRequest = new PublishCircleRequest(circleInfo);
    sendRequest(publishCircleRequest, listener);
  }

  @Override
  public void unfollowUser(FansInfo fansInfo, BaseIMSendResponseListener<UnFollowResponse> listener) {
    UnFollowRequest unFollowRequest = new UnFollowRequest(fansInfo);
    sendRequest(unFollowRequest, listener);
  }

  @Override
  public void getMyAlbum(int page, int num, BaseIMSendResponseListener<MyAlbumResponse> listener) {
    MyFriendCircleAlbumRequest request = new MyFriendCircleAlbumRequest();
    // page is set through setPage and num through a public field; neither is checked, so a zero or
    // negative num reaches the request as given.
    request.setPage(page);
    request.num = num;
    sendRequest(request, listener);
  }

  @Override
  public void addFriend(@NonNull String username, int type, BaseIMSendResponseListener<AddFriendResponse> listener) {
    // type is passed into the request together with username, and no range of values is enforced
    // here.
    AddFriendRequest request = new AddFriendRequest(username, type);
    sendRequest(request, listener);
  }

  @Override
  public void updateLocation(int locType, double lat, double lon, BaseIMSendResponseListener<UpdateLocationResponse> listener) {
    // The request receives lon before lat, the reverse of this method's own parameter order.
    // getNearFriends builds its request the same way, so the two call sites must be kept in step
    // if the request constructors change.
    UpdateLocationRequest request = new UpdateLocationRequest(locType, lon, lat);
    sendRequest(request, listener);
  }

  @Override
  public void setTeamInviteNotify(boolean notify, BaseIMSendResponseListener<TeamInviteNotifyResponse> listener) {
    ChangeTeamInviteNotifyRequest request = new ChangeTeamInviteNotifyRequest(notify);
    sendRequest(request, listener);
  }

  @Override
  public void deleteCircleImages(List<String> images) {
    // The list is passed to DeletePhotoRequest with no null or empty check, and the caller has no
    // way to learn whether the deletion succeeded.
    sendRequest(new DeletePhotoRequest(images), null);
  }

  /**
   * Two paths: without isRefresh the request goes out with the caller's listener and the reply
   * arrives unchanged. With isRefresh the listener is wrapped, so that once the message list
   * arrives, a second request fetches comment counts and writes them into it before the caller
   * sees the data; guid may be null, as marked.
   */
  @Override
  public void getMyCircleMessages(@Nullable String guid, int page, boolean isRefresh, BaseIMSendResponseListener<MyCircleMessageResponse> listener) {
    MyCircleMessageRequest request = new MyCircleMessageRequest(guid);
    request.setPage(page);
    if (isRefresh) {
      // 如果是刷新，则再去请求各条消息的评论数
      sendRequest(request, new IMSendResponseListener<MyCircleMessageResponse>() {
        @Override
        public IMMessageType onBindReceiveMessageType() {
          // Names the message type this wrapper handles, while the inner wrapper below uses
          // CIRCLE_MSG_COMMENT_COUNT, so the two replies are bound to different types.
          return IMMessageType.CIRCLE_MSG;
        }

        @Override
        public void onError(Throwable error) {
          // An error from the first request goes to the caller unchanged, and no count request is
          // made in that case.
          if (listener != null) {
            listener.onError(error);
          }
        }

        @Override
        public void onResponse(@NonNull MyCircleMessageResponse data) {
          // A reply whose response body is null is reported on the caller's onError as an
          // IMMessageException with the text "no data", not as a success with empty content.
          if (data.response == null) {
            if (listener != null) {
              listener.onError(new IMMessageException("no data"));
            }
            return;
          }

          // If the reply has no comments, there are no counts to fetch, so the response is passed
          // to the caller's listener as it is.
          if (ToolUtil.isEmpty(data.response.comments)) {
            if (listener != null) {
              listener.onResponse(data);
            }
            return;
          }

          // Guids are collected in the order of data.response.comments; duplicates are kept, and a
          // null commentGuid would be added as null.
          List<String> comments = new ArrayList<>();
          for (CircleMessageInfo.Comment comment : data.response.comments) {
            comments.add(comment.commentGuid);
          }

          // The count request is sent from inside the first reply's callback, so it only goes out
          // after the message list has arrived, and data is captured by the inner listener so it
          // can be updated in place.
          sendRequest(new MyCircleMessageCommentCountRequest(comments), new IMSendResponseListener<MyCircleMessageCommentCountResponse>() {
            @Override
            public IMMessageType onBindReceiveMessageType() {
              return IMMessageType.CIRCLE_MSG_COMMENT_COUNT;
            }

            @Override
            public void onError(Throwable error) {
              // If only the count request fails, the caller gets that error and never receives the
              // message list that was already fetched.
              if (listener != null) {
                listener.onError(error);
              }
            }

            @Override
            public void onResponse(@NonNull MyCircleMessageCommentCountResponse countData) {
              // Counts are applied only when the reply carries a non-empty commentsMap; otherwise
              // data is delivered with each commentCount left as it came in the first reply.
              if (countData.response != null && !ToolUtil.isEmpty(countData.response.commentsMap)) {
                for (CircleMessageInfo.Comment comment : data.response.comments) {
                  // Each comment's count is looked up by its guid and converted with
                  // ToolUtil.cast, with 0 given as the default argument. For example, with
                  // comments a and b and a map holding only a→3, a is set from the cast of 3,
                  // while b's lookup returns null and is cast with that default of 0.
                  comment.commentCount = ToolUtil.cast(countData.response.commentsMap.get(comment.commentGuid), Integer.class, 0);
                }
              }
              if (listener != null) {
                // The caller receives the original MyCircleMessageResponse object, now carrying
                // the counts, not the count reply itself.
                listener.onResponse(data);
              }
            }
          });
        }
      });
    } else {
      // Without refresh no counts are fetched, so commentCount in the delivered data is whatever
      // the first reply carried.
      sendRequest(request, listener);
    }
  }

  @Override
  public void reportCircle(@NonNull BaseCircleInfo circleInfo, List<String> photos) {
    // circleInfo and photos are set as public fields after construction, with the photos list
    // stored in the field named reasons. No listener is passed, so the caller learns no outcome.
    ReportCircleRequest request = new ReportCircleRequest();
    request.circleInfo = circleInfo;
    request.reasons = photos;
    sendRequest(request, null);
  }

  /**
   * This builds the same request as reportCircle but also attaches commentInfo. That lets
   * the server tie the photos to a single comment.
   */
  @Override
  public void reportComment(@NonNull BaseCircleInfo circleInfo, @NonNull CommentInfo commentInfo, List<String> photos) {
    ReportCircleRequest request = new ReportCircleRequest();
    request.circleInfo = circleInfo;
    request.reasons = photos;
    request.commentInfo = commentInfo;
    sendRequest(request, null);
  }



  @Override
  public void commentCircle(BaseCircleInfo circleInfo, String content, BaseIMSendResponseListener<CircleCommentResponse> listener) {
    // circleInfo and content are passed unchecked, so empty content is not rejected here.
    CommentCircleRequest request = new CommentCircleRequest(circleInfo, content);
    sendRequest(request, listener);
  }

  @Override
  public void replyCircleComment(BaseCircleInfo circle, CommentInfo comment, String content, BaseIMSendResponseListener<CircleCommentResponse> listener) {
    // Replies use the same CircleCommentResponse listener type as commentCircle, so one listener
    // implementation can serve both.
    ReplyCircleCommentRequest request = new ReplyCircleCommentRequest(circle, comment, content);
    sendRequest(request, listener);
  }

  @Override
  public void postCircleMessage(String content, String peerGuid, BaseIMSendResponseListener<PostCircleMessageResponse> listener) {
    // Here content comes first and peerGuid second, while postCircleTopicMessage sends messageGuid
    // then content, each to a different request class.
    ReplyMessageRequest request = new ReplyMessageRequest(content, peerGuid);
    sendRequest(request, listener);
  }

  @Override
  public void transmitCircle(BaseCircleInfo circleInfo, String content, int circleType, BaseIMSendResponseListener<TransmitCircleResponse> listener) {
    // circleType is forwarded as given, without any check on its value.
    TransmitCircleRequest request = new TransmitCircleRequest(circleInfo, content, circleType);
    sendRequest(request, listener);
  }

  @Override
  public void fetchFriendOnlineState(FriendOnLineStateMessage friendOnLineStateMessage, BaseIMSendResponseListener<FriendOnlineStateResponse> listener) {
    // The caller's own message object is sent as the request; this method does not build a new one
    // or change it.
    sendRequest(friendOnLineStateMessage, listener);
  }

  @Override
  public void setAlbumPermission(int permission) {
    // As with setMessageWallStatus, the permission value goes out without a listener or any range
    // check.
    sendRequest(new AlbumPermissionRequest(permission), null);
  }

  /**
   * Like fetchFriendOnlineState, this forwards the caller's own request object unchanged.
   */
  @Override
  public void sendCircleNotify(CircleNotifyMessageRequest message, BaseIMSendResponseListener<CircleMessageNotifyResponse> listener) {
    sendRequest(message, listener);
  }

  @Override
  public void followUser(FansInfo fansInfo, BaseIMSendResponseListener<FollowResponse> listener) {
    // followUser and unfollowUser both build their request from the whole FansInfo object rather
    // than from an id.
    FollowRequest followRequest = new FollowRequest(fansInfo);
    sendRequest(followRequest, listener);
  }

  /**
   * type, total and read are passed straight into ReadCircleNotifyRequest. There is no listener,
   * so the caller gets no result.
   */
  @Override
  public void updateReadHistory(String type, int total, int read) {
    ReadCircleNotifyRequest request = new ReadCircleNotifyRequest(type, total, read);
    sendRequest(request, null);
  }

  @Override
  public void agreeFriendApply(@NonNull String friend, BaseIMSendResponseListener<AgreeFriendApplyResponse> listener) {
    // Agreeing and rejecting both build their requests from the same friend string, each with its
    // own request and response type.
    AgreeFriendApplyRequest request = new AgreeFriendApplyRequest(friend);
    sendRequest(request, listener);
  }

  @Override
  public void getNearFriends(int type, double lat, double lon, BaseIMSendResponseListener<NearFriendsResponse> listener) {
    // type is forwarded with the coordinates, again in lon, lat order as in updateLocation.
    NearFriendRequest request = new NearFriendRequest(type, lon, lat);
    sendRequest(request, listener);
  }
}
