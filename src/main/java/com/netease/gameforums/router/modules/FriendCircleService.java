/*
 * Declares the friend, circle, topic and album operations that ModuleIMServiceImpl provides under
 * this interface in the im registry. Thirty-one of the methods take a BaseIMSendResponseListener
 * typed by a specific response class, so results arrive through that listener rather than as
 * return values. Several methods share a response type: commentCircle and replyCircleComment both
 * answer with CircleCommentResponse, and postCircleMessage and postCircleTopicMessage both answer
 * with PostCircleMessageResponse. The other seven methods, such as reportCircle,
 * setAlbumPermission and openImHome, take no listener, so the caller gets no result or error back
 * from them. Paged queries take the page number as an int.
 */
package com.netease.gameforums.router.modules;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.gameforums.common.im.BaseIMSendResponseListener;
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
import com.netease.gameforums.common.model.friendcircle.CommentInfo;
import com.netease.gameforums.common.model.im.FriendOnLineStateMessage;
import com.netease.gameforums.lib.im.entity.request.circle.CircleNotifyMessageRequest;

import java.util.List;

/**
 * im 功能service
 */
public interface FriendCircleService{


    /**
     * 获取个人相册
     */
    void getMyAlbum(int page, int num, BaseIMSendResponseListener<MyAlbumResponse> callback);


    /**
     * 向相册添加一张照片
     *
     * @param imageUrl 照片的地址
     */
    void addAlbumPhoto(String imageUrl, BaseIMSendResponseListener<AddAlbumResponse> callback);


    /**
     * 我的圈子动态
     */
    void getMyFriendCircleList(int page, BaseIMSendResponseListener<MyFriendCircleListResponse> callback);


    /**
     * 举报圈子
     */
    void reportCircle(@NonNull BaseCircleInfo info, List<String> reasons);

    /**
     * 举报圈子里的评论
     */
    void reportComment(@NonNull BaseCircleInfo circleInfo, @NonNull CommentInfo commentInfo,List<String> reasons);


    /**
     * 删除圈子相关的图片
     */
    void deleteCircleImages(List<String> files);




    /**
     * 添加好友
     * @param friendAccount 添加好友的 id
     * @param veriType 验证类型
     */
    void addFriend(@NonNull String friendAccount, int veriType,BaseIMSendResponseListener<AddFriendResponse> callback);



    /**
     * 查看附近的人
     */
    void getNearFriends(int queryId, double latitude, double longitude, BaseIMSendResponseListener<NearFriendsResponse> callback);


    /**
     * 获取圈子的评论
     *
     * @param seq 需要评论的那条圈子的 id
     */
    void getCircleCommentInfo(String seq, int page, BaseIMSendResponseListener<CircleCommentInfoResponse> callback);


    /**
     * 未读评论
     */
    void getMyCircleMessages(@Nullable String circleId, int page, boolean isRefresh, BaseIMSendResponseListener<MyCircleMessageResponse> callback);

    /**
     * 同意添加好友
     */
    void agreeFriendApply(@NonNull String account,BaseIMSendResponseListener<AgreeFriendApplyResponse> callback);


    /**
     * 发送 圈子通知
     *
     * @param messageNotifyRequest 请求接口
     * @param callback 回调接口
     */
    void sendCircleNotify(CircleNotifyMessageRequest messageNotifyRequest,BaseIMSendResponseListener<CircleMessageNotifyResponse> callback);


    /**
     * 获取好友请求的通知列表
     */
    void getFriendApplyList(BaseIMSendResponseListener<FriendApplyListResponse> callback);


    /**
     * 获取所有的 话题列表
     */
    void getTopics(BaseIMSendResponseListener<TopicResponse> callback);

    /**
     * 获取某个话题的时间线
     * @param page 页数
     */
    void getTopicTimeLine(@NonNull String topicId,int page, BaseIMSendResponseListener<TopicTimeLineResponse> callback);


    /**
     * 获取所有的时间线
     *
     * @param page  页数
     */
    void getAllTopicTimeLine(int page, BaseIMSendResponseListener<AllTopicTimeLineResponse> callback);

    /**
     * 查询圈子 topic
     */
    void findCircleTopics(String keyword,BaseIMSendResponseListener<FindCircleTopicListResponse> callback);


    /**
     * 拒绝添加好友
     */
    void rejectFriendApply(@NonNull String friendId,BaseIMSendResponseListener<RejectFriendApplyResponse> callback);



    /**
     * 获取圈子列表
     */
    void getOwnCircleList(int page,BaseIMSendResponseListener<OwnCircleListResponse> callback);



    /**
     * 个人主页, 获取个人主页里面的信息
     */
    void getMyCircleInfo(BaseIMSendResponseListener<MyCircleInfoResponse> callback);

    /**
     * 发表一条圈子
     */
    void publishCircle(BaseCircleInfo circleInfo, BaseIMSendResponseListener<PublishCircleResponse> callback);



    /**
     * 给圈子评论
     * @param circleInfo 主题
     * @param content 评论内容
     * @param callback 回调接口
     */
    void commentCircle(BaseCircleInfo circleInfo, String content,BaseIMSendResponseListener<CircleCommentResponse> callback);

    /**
     * 回复评论
     */
    void replyCircleComment(BaseCircleInfo circleInfo, CommentInfo commentInfo, String content,BaseIMSendResponseListener<CircleCommentResponse> callback);




    /**
     * 获取应用配置信息
     * @param callback 回调接口
     */
        void getAppSetting(BaseIMSendResponseListener<AppSettingResponse> callback);




    /**
     * 关注一个人
     *
     */
    void followUser(FansInfo fansInfo, BaseIMSendResponseListener<FollowResponse> callback);



    /**
     * 取消关注一个人
     *
     */
    void unfollowUser(FansInfo fansInfo, BaseIMSendResponseListener<UnFollowResponse> callback);


    /**
     * 获取热门信息
     */
    void getHotInfo(boolean isRefresh,BaseIMSendResponseListener<HotInfoResponse> callback);


    /**
     * 更新位置
     */
    void updateLocation(int seq, double latitude, double longitude,BaseIMSendResponseListener<UpdateLocationResponse> callback);


    /**
     * 删除圈子
     * @param circleInfo 圈子 信息
     */
    void deleteCircle(@NonNull BaseCircleInfo circleInfo, BaseIMSendResponseListener<DeleteCircleResponse> callback);


    /**
     * 设置是否接收邀请人加入团队的通知
     */
    void setTeamInviteNotify(boolean notify, BaseIMSendResponseListener<TeamInviteNotifyResponse> callback);



    /**
     * 转发圈子
     * @param circleInfo 圈子主体的信息
     * @param content 圈子语句
     * @param type 类型
     * @param callback 回调接口
     */
    void transmitCircle(BaseCircleInfo circleInfo,String content,int type,BaseIMSendResponseListener<TransmitCircleResponse> callback);
    /**
     * 好友在线状态
     *
     @param  friendOnLineState 在线状态消息
     */
    void fetchFriendOnlineState(FriendOnLineStateMessage  friendOnLineState,BaseIMSendResponseListener<FriendOnlineStateResponse> callback);

    /**
     * 上报某类通知的已读数
     *
     * @param type  通知类型
     * @param total 总数
     * @param read  已读数
     */
    void updateReadHistory(String type, int total, int read);




    /**
     * 设置相册权限
     */
    void setAlbumPermission(int permission);


    /**
     * 设置留言墙的开关状态
     *
     * @param status 开关状态
     */
    void setMessageWallStatus(int status);



     /**
     * 发送一条 圈子的即时消息
     */
    void postCircleMessage(String content, String peerGuid, BaseIMSendResponseListener<PostCircleMessageResponse> callback);

    /**
     * 发送一条 话题的即时消息
     */
    void postCircleTopicMessage(String content, String peerGuid, BaseIMSendResponseListener<PostCircleMessageResponse> baseIMSendResponseListener);



    /**
     * 打开聊天首页
     */
    void openImHome(Object from);




    /**
     * Handed to ModuleManager.safeRun; gets the service once the module offers it.
     */
    interface Callback<T> extends SimpleCallback<T> {
        /**
         * Implementers supply only this method; it receives the service object that was handed to
         * onCall.
         */
        void onModuleReady(T moduleApi);

        /**
         * This default makes the type usable wherever a SimpleCallback is expected, translating
         * the generic onCall into the module-specific onModuleReady.
         */
        @Override
        default void onCall(T t) {
            // The argument is passed through unchanged. An implementer that overrides onCall
            // itself would bypass onModuleReady unless it calls it explicitly.
            onModuleReady(t);
        }
    }
}
