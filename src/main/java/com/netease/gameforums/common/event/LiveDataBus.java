/*
 * Holds one app-wide NELiveData channel per kind of event, so a screen that posts a change and a
 * screen that observes it talk through the same object without knowing each other. Every getter
 * follows one pattern: on its first call it finds its field null, creates an NELiveData, stores
 * it, and from then on returns that same stored instance. Because the fields belong to the single
 * enum constant, the channels persist as shared state for the life of the process. Publishers and
 * observers must use the same getter to meet on one channel.
 */
package com.netease.gameforums.common.event;

import android.content.Intent;
import android.util.Pair;

import com.netease.gameforums.baselib.other.livedata.NELiveData;
import com.netease.gameforums.common.im.response.friendcircle.CircleCommentResponse;
import com.netease.gameforums.common.model.LikeCircleEvent;
import com.netease.gameforums.common.model.ShareCircleEvent;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.common.model.friendcircle.CircleMessageNotifyInfo;
import com.netease.gameforums.common.model.im.TeamInviteMessage;
import com.netease.gameforums.common.model.table.account.RoleTable;

/**
 * 事件总线
 */
public enum LiveDataBus {
    /**
     * The only enum constant, so exactly one set of channel fields exists per JVM; callers reach
     * every channel through LiveDataBus.INSTANCE.
     */
    INSTANCE;

    /**
     * Starts null like every channel field below and is only filled in by its getter, so always
     * read it through getDbLiveData rather than the field.
     */
    private NELiveData<Pair<String, String>> dbLiveData;
    // 头像更新
    private NELiveData<Object> avatarLiveData;
    // 性别更新
    private NELiveData<Integer> genderLiveData;
    // 地址
    private NELiveData<Void> addressChangeLiveData;
    // 服务器刷新
    private NELiveData<Void> serverChangeLiveData;
    // 昵称更新
    private NELiveData<String> nickLiveData;
    // 刷新角色信息
    private NELiveData<RoleTable> refrehsRoleLiveData;
    /**
     * Carries a RoleTable and is exposed through getAddRoleData.
     */
    private NELiveData<RoleTable> addRoleData;
    // 取消关注或关注
    private NELiveData<Pair<Integer, Boolean>> followAndFansLiveData;
    // 消息未读数
    private NELiveData<Integer> unReadLiveData;
    // 清除未读数
    private NELiveData<String> clearUnReadLiveData;
    // 添加好友
    private NELiveData<RoleTable> addFriendLiveData;
    // 好友申请
    private NELiveData<RoleTable> receiveFriendAddLiveData;
    // 预览图 hero url
    private NELiveData<String> heroPreviewLiveData;
    /**
     * Carries an Integer and is exposed through getSelectHeroLiveData.
     */
    private NELiveData<Integer> selectHeroLiveData;
    // 最近游玩刷新
    private NELiveData<RoleTable> recentGameRefreshLiveData;
    // 删除好友圈
    private NELiveData<String> deleteCircleLiveData;
    // 点赞好友圈
    private NELiveData<LikeCircleEvent> likeCircleLiveData;
    // 评论好友圈
    private NELiveData<CircleCommentResponse> commentCircleLiveData;
    // 转发好友圈
    private NELiveData<ShareCircleEvent> shareCircleLiveData;
    // 申请绑定角色
    private NELiveData<RoleTable> applyRoleCrashData;
    // 发布图文动态成功
    private NELiveData<BaseCircleInfo> publishCircleSuccessLiveData;
    // 好友圈未读消息更新通知
    private NELiveData<CircleMessageNotifyInfo> circleMessageNotifyNELiveData;

    /**
     * Carries a TeamInviteMessage and is exposed through getTeamInviteNELiveData.
     */
    private NELiveData<TeamInviteMessage> mTeamInviteInfoNELiveData;

    //拿到好友列表，通讯录数据界面第一次刷新
    private NELiveData<Void> refreshFriendReadyLiveData;

    /**
     * Shares its payload type with mTeamInviteInfoNELiveData but is a separate channel; posting to
     * one never reaches observers of the other.
     */
    private NELiveData<TeamInviteMessage> removeTeamInviteLiveData;

    //好友状态更新
    private NELiveData<Void> refreshFriendLiveData;

    /**
     * Pairs an Integer with an Intent in a single value, so observers receive both parts together.
     */
    private NELiveData<Pair<Integer, Intent>> activityReenterLiveData;

    /**
     * 消息未读数
     */
    public NELiveData<Integer> getUnReadLiveData() {
        // Lazy creation: the first caller, publisher or observer alike, creates the channel, and
        // later calls return that same object.
        if (unReadLiveData == null) {
            unReadLiveData = new NELiveData<>();
        }
        return unReadLiveData;
    }

    /**
     * 数据库
     */
    public NELiveData<Pair<String, String>> getDbLiveData() {
        // Same lazy pattern; the payload is a Pair of two Strings, so each event carries two
        // string parts together.
        if (dbLiveData == null) {
            dbLiveData = new NELiveData<>();
        }
        return dbLiveData;
    }

    /**
     * 头像更新
     */
    public NELiveData<Object> getAvatarLiveData() {
        if (avatarLiveData == null) {
            avatarLiveData = new NELiveData<>();
        }
        return avatarLiveData;
    }

    /**
     * 地址更新
     */
    public NELiveData<Void> getAddressChangeLiveData() {
        // With a Void payload the only value that can be posted is null, so this channel only
        // signals that a change happened.
        if (addressChangeLiveData == null) {
            addressChangeLiveData = new NELiveData<>();
        }
        return addressChangeLiveData;
    }

    /**
     * 服务器刷新
     */
    public NELiveData<Void> getServerChangeLiveData() {
        // Also Void-typed, so observers get a bare notification and must fetch any details
        // themselves.
        if (serverChangeLiveData == null) {
            serverChangeLiveData = new NELiveData<>();
        }
        return serverChangeLiveData;
    }

    /**
     * 性别更新
     */
    public NELiveData<Integer> getGenderLiveData() {
        if (genderLiveData == null) {
            genderLiveData = new NELiveData<>();

        }
        return genderLiveData;
    }

    /**
     * 昵称更新
     */
    public NELiveData<String> getNickLiveData() {
        if (nickLiveData == null) {
            nickLiveData = new NELiveData<>();

        }
        return nickLiveData;
    }

    /**
     * Carries the RoleTable of the received friend request; it follows the same
     * create-on-first-call rule.
     */
    public NELiveData<RoleTable> getReceiveFriendAddLiveData() {
        if (receiveFriendAddLiveData == null) {
            receiveFriendAddLiveData = new NELiveData<>();

        }
        return receiveFriendAddLiveData;
    }

    /**
     * 刷新角色信息
     */
    public NELiveData<RoleTable> getRefrehsRoleLiveData() {
        if (refrehsRoleLiveData == null) {
            refrehsRoleLiveData = new NELiveData<>();
        }
        return refrehsRoleLiveData;
    }

    /**
     * 添加游戏角色
     */
    public NELiveData<RoleTable> getAddRoleData() {
        if (addRoleData == null) {
            addRoleData = new NELiveData<>();
        }
        return addRoleData;
    }

    /**
     * 申请绑定角色
     */
    public NELiveData<RoleTable> getApplyRoleCrashData() {
        if (applyRoleCrashData == null) {
            applyRoleCrashData = new NELiveData<>();
        }
        return applyRoleCrashData;
    }

    /**
     * 取消关注或关注
     */
    public NELiveData<Pair<Integer, Boolean>> getFollowAndFansLiveData() {
        // Each value pairs an Integer with a Boolean, and observers read both parts from one
        // event.
        if (followAndFansLiveData == null) {
            followAndFansLiveData = new NELiveData<>();
        }
        return followAndFansLiveData;
    }

    /**
     * 清除未读数
     */
    public NELiveData<String> getClearUnReadLiveData() {
        // Same lazy pattern with a String payload.
        if (clearUnReadLiveData == null) {
            clearUnReadLiveData = new NELiveData<>();
        }
        return clearUnReadLiveData;
    }

    /**
     * 添加好友
     */
    public NELiveData<RoleTable> getAddFriendLiveData() {
        if (addFriendLiveData == null) {
            addFriendLiveData = new NELiveData<>();
        }
        return addFriendLiveData;
    }

    /**
     * 预览图 hero url
     */
    public NELiveData<String> getHeroPreviewLiveData() {
        if (heroPreviewLiveData == null) {
            heroPreviewLiveData = new NELiveData<>();
        }
        return heroPreviewLiveData;
    }

    /**
     * 点击英雄
     */
    public NELiveData<Integer> getSelectHeroLiveData() {
        if (selectHeroLiveData == null) {
            selectHeroLiveData = new NELiveData<>();
        }
        return selectHeroLiveData;
    }

    /**
     * 最近游玩刷新
     */
    public NELiveData<RoleTable> getRecentGameRefreshLiveData() {
        if (recentGameRefreshLiveData == null) {
            recentGameRefreshLiveData = new NELiveData<>();
        }
        return recentGameRefreshLiveData;
    }


    /**
     * Carries a String for the deleted post; it is created on first access like the others.
     */
    public NELiveData<String> getDeleteCircleLiveData() {
        if (deleteCircleLiveData == null) {
            deleteCircleLiveData = new NELiveData<>();
        }
        return deleteCircleLiveData;
    }

    public NELiveData<LikeCircleEvent> getLikeCircleLiveData() {
        if (likeCircleLiveData == null) {
            likeCircleLiveData = new NELiveData<>();
        }
        return likeCircleLiveData;
    }

    public NELiveData<CircleCommentResponse> getCommentCircleLiveData() {
        if (commentCircleLiveData == null) {
            commentCircleLiveData = new NELiveData<>();
        }
        return commentCircleLiveData;
    }

    public NELiveData<ShareCircleEvent> getShareCircleLiveData() {
        if (shareCircleLiveData == null) {
            shareCircleLiveData = new NELiveData<>();
        }
        return shareCircleLiveData;
    }


    /**
     * Carries the BaseCircleInfo of a newly published post, so observers receive the post object
     * itself.
     */
    public NELiveData<BaseCircleInfo> getPublishCircleSuccessLiveData() {
        if (publishCircleSuccessLiveData == null) {
            publishCircleSuccessLiveData = new NELiveData<>();
        }
        return publishCircleSuccessLiveData;
    }

    public NELiveData<CircleMessageNotifyInfo> getCircleMessageNotifyLiveData() {
        if (circleMessageNotifyNELiveData == null) {
            circleMessageNotifyNELiveData = new NELiveData<>();
        }
        return circleMessageNotifyNELiveData;
    }

    public NELiveData<TeamInviteMessage> getTeamInviteNELiveData() {
        if (mTeamInviteInfoNELiveData == null) {
            mTeamInviteInfoNELiveData = new NELiveData<>();
        }
        return mTeamInviteInfoNELiveData;
    }

    /**
     * Void channel, so its events carry no data beyond the signal itself.
     */
    public NELiveData<Void> getRefreshFriendReadyLiveData() {
        if (refreshFriendReadyLiveData == null) {
            refreshFriendReadyLiveData = new NELiveData<>();
        }
        return refreshFriendReadyLiveData;
    }


    public NELiveData<TeamInviteMessage> getRemoveTeamInviteLiveData() {
        if (removeTeamInviteLiveData == null) {
            removeTeamInviteLiveData = new NELiveData<>();
        }
        return removeTeamInviteLiveData;
    }

    /**
     * Separate from refreshFriendReadyLiveData; observers must subscribe to each one to hear both
     * kinds of signal.
     */
    public NELiveData<Void> getRefreshFriendLiveData() {
        if (refreshFriendLiveData == null) {
            refreshFriendLiveData = new NELiveData<>();
        }
        return refreshFriendLiveData;
    }

    /**
     * Same lazy pattern; each value bundles an Integer with an Intent.
     */
    public NELiveData<Pair<Integer, Intent>> getActivityReenterLiveData() {
        if (activityReenterLiveData == null) {
            activityReenterLiveData = new NELiveData<>();
        }
        return activityReenterLiveData;
    }
}
