/*
 * Keeps one static table from a hashed reply name to the decoder for that reply, filled once when
 * the class loads. lookupDecoder reads the table using the index carried in each response's data,
 * so that index must equal MapDataUtil.hashOf of the name registered here. MessageParser calls
 * lookupDecoder, then decode on the result. Replies whose index is not registered get no decoder,
 * so WebSocketMessageDecoder logs them and passes nothing on.
 */
package app.im.router;

import app.friendcircle.parser.AddAlbumConverter;
import app.friendcircle.parser.AllTopicTimeLineConverter;
import app.friendcircle.parser.AlbumParser;
import app.friendcircle.parser.CircleCommentInfoConverter;
import app.friendcircle.parser.CircleDetailConverter;
import app.friendcircle.parser.CircleListParser;
import app.friendcircle.parser.CircleNotifyConverter;
import app.friendcircle.parser.CommentConverter;
import app.friendcircle.parser.CommentCountParser;
import app.friendcircle.parser.DeleteCircleConverter;
import app.friendcircle.parser.FollowParser;
import app.friendcircle.parser.FriendCircleListParser;
import app.friendcircle.parser.HotListParser;
import app.friendcircle.parser.LikeCircleCommentConverter;
import app.friendcircle.parser.LikeParser;
import app.friendcircle.parser.UnlikeParser;
import app.friendcircle.parser.MyCircleInfoParser;
import app.friendcircle.parser.MyMessageParser;
import app.friendcircle.parser.PostCommentParser;
import app.friendcircle.parser.PublishParser;
import app.friendcircle.parser.TopicListParser;
import app.friendcircle.parser.HotTopicListParser;
import app.friendcircle.parser.TransmitParser;
import app.friendcircle.parser.UnFollowParser;
import app.friendcircle.parser.WeiboListParser;
import app.im.converter.setting.AppSettingConverter;
import app.im.converter.setting.TeamInviteNotifyConverter;
import app.im.response.LoginResponseParser;
import app.im.response.SendResultParser;
import app.im.response.chat.ChannelNoticeParser;
import app.im.response.chat.ChatMessageParser;
import app.im.response.chat.ChatRoomListParser;
import app.im.response.chat.EnterChatRoomParser;
import app.im.response.chat.FriendOnlineStateParser;
import app.im.response.chat.SwitchChatRoomParser;
import app.im.response.chat.SyncChatMsgParser;
import app.im.response.chat.SyncClubChatParser;
import im.friend.handle.AddFriendHandler;
import im.friend.handle.AddFriendToRoleHandler;
import im.friend.handle.AgreeFriendApplyHandler;
import im.friend.handle.FriendDeletedHandler;
import im.friend.handle.FriendApplyReceivedHandler;
import im.friend.handle.FriendApplyListHandler;
import im.friend.handle.NearFriendsHandler;
import im.friend.handle.RejectFriendApplyHandler;
import im.friend.handle.UpdateLocationHandler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.gameforums.lib.im.entity.BaseIMResponse;

import util.MapDataUtil;

import java.util.HashMap;

/**
 * @description: 注册及消息路由
 */
public class MessageRouter {

    /**
     * Contract shared by every entry in the table: decode is given a non-null response and returns
     * the parsed value. The caller casts that value to the type it expects.
     */
    public interface ResponseDecoder<T> {
        T decode(@NonNull BaseIMResponse message);
    }

    /**
     * Raw-typed map from the integer hash of a reply name to a single decoder instance. A second
     * put with an equal key replaces the first decoder, so two names with the same hash would
     * share one slot. Only the static block below writes to it.
     */
    private static final HashMap<Integer, ResponseDecoder> decoders = new HashMap<>();
    static {
        // 登录鉴权
        decoders.put(MapDataUtil.hashOf("LoginChatServiceCB"), new LoginResponseParser());
        // 聊天消息
        decoders.put(MapDataUtil.hashOf("RecvFriendMessage"), new ChatMessageParser());
        // 发送结果
        decoders.put(MapDataUtil.hashOf("SendFriendMsgRes"), new SendResultParser());
        // Each key is hashed from the name string exactly as spelled, because it must reproduce
        // the index the server sends. Changing the spelling of any name here silently stops
        // routing for that reply.
        decoders.put(MapDataUtil.hashOf("GetOwnerWeiboScrollReply"), new CircleListParser());
        decoders.put(MapDataUtil.hashOf("GetHotWeiboRecommandReply"), new HotListParser());
        decoders.put(MapDataUtil.hashOf("GetHotHuatiInfoReply"), new HotTopicListParser());
        decoders.put(MapDataUtil.hashOf("GetAllTopicInitInfoReply"), new AllTopicTimeLineConverter());
        decoders.put(MapDataUtil.hashOf("GetTimelineWeiboScrollReply"), new FriendCircleListParser());
        decoders.put(MapDataUtil.hashOf("GetPinlunWeiboScrollReply"), new CircleCommentInfoConverter());
        decoders.put(MapDataUtil.hashOf("GetReadHistoryReply"), new MyCircleInfoParser());
        decoders.put(MapDataUtil.hashOf("SendWeiboInfoReply"), new PublishParser());
        // Like and undo-like replies map to separate parsers, LikeParser and UnlikeParser.
        decoders.put(MapDataUtil.hashOf("DianZanWeiboInfoReply"), new LikeParser());
        // Undoing a like has its own reply name, so it cannot reuse the LikeParser entry above.
        decoders.put(MapDataUtil.hashOf("DiscardDianZanWeiboReply"), new UnlikeParser());
        decoders.put(MapDataUtil.hashOf("GetWallAlbumResult"), new AlbumParser());
        // Entering a room and switching channel arrive under different reply names and are decoded
        // separately.
        decoders.put(MapDataUtil.hashOf("EnterChatRoomResult"), new EnterChatRoomParser());
        decoders.put(MapDataUtil.hashOf("SwitchChannelResult"), new SwitchChatRoomParser());
        // A failed room entry goes to the nested error parser of SwitchChatRoomParser, not to
        // EnterChatRoomParser. Success and failure of entering therefore produce results from
        // different decoders.
        decoders.put(MapDataUtil.hashOf("EnterChatRoomFail"), new SwitchChatRoomParser.ErrorSwitchChatRoomParser());
        decoders.put(MapDataUtil.hashOf("NoticeDeafultChatNum"), new ChannelNoticeParser());
        decoders.put(MapDataUtil.hashOf("RecvHallMsg"), new ChatRoomListParser());
        decoders.put(MapDataUtil.hashOf("GetMessageWallResult"), new MyMessageParser());
        decoders.put(MapDataUtil.hashOf("GetCommentCountResult"), new CommentCountParser());
        decoders.put(MapDataUtil.hashOf("GetWeiboListInTopicScrollReply"), new WeiboListParser());
        decoders.put(MapDataUtil.hashOf("DelWeiboInfoReply"), new DeleteCircleConverter());
        decoders.put(MapDataUtil.hashOf("PostWallAlbumResult"), new AddAlbumConverter());
        decoders.put(MapDataUtil.hashOf("PinlunWeiboInfoReply"), new CommentConverter());
        decoders.put(MapDataUtil.hashOf("DianZanCommentReply"), new LikeCircleCommentConverter());
        decoders.put(MapDataUtil.hashOf("FindTopicResult"), new TopicListParser());
        decoders.put(MapDataUtil.hashOf("PostWallMessageResult"), new PostCommentParser());
        decoders.put(MapDataUtil.hashOf("ZhuanfaWeiboInfoReply"), new TransmitParser());
        decoders.put(MapDataUtil.hashOf("RequestIMStateResult"), new FriendOnlineStateParser());
        decoders.put(MapDataUtil.hashOf("GetReadPointInfoReply"), new CircleNotifyConverter());
        decoders.put(MapDataUtil.hashOf("ReplyRemoteWeiboInfo"), new CircleDetailConverter());
        // Follow and unfollow replies map to separate parsers. For example, every response whose
        // data.index equals hashOf("FollowCb") receives this same FollowParser instance, so
        // decoders are shared across all calls and threads that use the table.
        decoders.put(MapDataUtil.hashOf("FollowCb"), new FollowParser());
        decoders.put(MapDataUtil.hashOf("UnfollowCb"), new UnFollowParser());
        decoders.put(MapDataUtil.hashOf("ReplyPlayerMsgInfo"), new SyncChatMsgParser());
        decoders.put(MapDataUtil.hashOf("ResponseClubMsg"), new SyncClubChatParser());
        // 获取好友申请列表
        decoders.put(MapDataUtil.hashOf("GetMsnFriendApplyRes"), new FriendApplyListHandler());
        // 同意好友申请
        decoders.put(MapDataUtil.hashOf("AgreeFriendApplyFromMsnRes"), new AgreeFriendApplyHandler());
        // 拒绝好友申请
        decoders.put(MapDataUtil.hashOf("RefuseFriendApplyFromMsnRes"), new RejectFriendApplyHandler());
        // 发起加好友
        decoders.put(MapDataUtil.hashOf("SendFriendApplyFromMsnRes"), new AddFriendHandler());
        // 更新地理位置
        decoders.put(MapDataUtil.hashOf("UpdateGeoInfoRes"), new UpdateLocationHandler());
        // 获取附近玩家
        decoders.put(MapDataUtil.hashOf("GetNearbyPlayerRes"), new NearFriendsHandler());
        // 设置组队邀请通知
        decoders.put(MapDataUtil.hashOf("AllowReceiveGroupInviteRes"), new TeamInviteNotifyConverter());
        // 获取应用设置
        decoders.put(MapDataUtil.hashOf("GetAppSettingsRes"), new AppSettingConverter());
        // 新增好友通知
        decoders.put(MapDataUtil.hashOf("AddNewFriend"), new AddFriendToRoleHandler());
        // 删除好友通知
        decoders.put(MapDataUtil.hashOf("DeleteFriendNotify"), new FriendDeletedHandler());
        // 收到好友申请
        decoders.put(MapDataUtil.hashOf("FriendApply"), new FriendApplyReceivedHandler());
    }

    /**
     * Returns the decoder registered for the response's index, or null when the response or its
     * data is null or the index is not in the table. T is chosen by the caller, and the cast to it
     * is unchecked and erased at compile time. A wrong T therefore fails at the caller's
     * assignment, not inside this method.
     */
    @Nullable
    public static <T> T lookupDecoder(BaseIMResponse message) {
        T parser = null;
        if(message == null || message.data == null){
            return parser;
        }
        // Any exception raised during the lookup is swallowed and null is returned, the same
        // result as for an unregistered index.
        try {
            parser = (T) decoders.get(message.data.index);
        } catch (Exception e) {
        }
        return parser;
    }
}
