/*
 * Holds one playback video's data parsed from JSON, each field bound to its key by
 * @SerializedName, and derives display values from the raw fields. getViewType classifies the
 * source string, getLiveType and isGame classify the live sub-type, and getHotScoreOrViewer picks
 * the popularity number through isDisplayHotScore. Both groups of int constants start at 0, so
 * TYPE_LIVE_RECORD from getViewType and TYPE_LIVE_NONE from getLiveType are equal ints with
 * different meanings and must not be compared across methods.
 */
package com.netease.ccgroomsdk.controller.highlight.model;

import com.google.gson.annotations.SerializedName;
import com.netease.cc.utils.JsonModel;
import com.netease.cc.utils.StringUtils;

/**
 * 直播回放Bean
 */
public class LivePlaybackModel extends JsonModel {

    public static final String STR_LIVE_RECORD = "live_record";      // 直播回放，本地视频
    public static final String STR_PIA = "pia";                      // Pia坑回放
    public static final String LIVE_GAME = "game";                   // 游戏直播
    public static final String LIVE_ENT = "miccard";                 // 娱乐直播

    public static final int TYPE_LIVE_RECORD = 0;                    // 直播录制回放视频，本地server视频
    public static final int TYPE_PIA = 1;                            // pia坑回放
    public static final int TYPE_OTHER = 2;                          // 其它回放

    /* 点播回放子分类 */
    public static final int TYPE_LIVE_NONE = 0;                      // 未知，对应非直播视频
    public static final int TYPE_LIVE_GAME = 1;                      // 游戏直播回放
    public static final int TYPE_LIVE_ENT = 2;                       // 娱乐直播回放

    @SerializedName("src")
    public String mSrc;                 // 视频类型，直播录制回放视频
    @SerializedName("ccid")
    public int mCcUid;                  // cc号

    @SerializedName("purl")
    public String mAnchorPurl;          // 主播头像地址url
    @SerializedName("urs")
    public String mAnchorUrs;
    @SerializedName("nickname")
    public String mAnchorNick;          // 主播昵称
    @SerializedName("uid")
    public String mAnchorUid;
    @SerializedName("ptype")
    public int mAnchorPtype = 0;        // 主播平台类型

    @SerializedName("title")
    public String mTitle;               // 标题
    @SerializedName("hot_score")
    public int mHotScore = -1;          // 热度，传-1时显示观看数
    @SerializedName("max_pnum")
    public int mMaxViewers;             // 最高观看人数

    @SerializedName("room_id")
    public int mRoomId;                 // 房间号
    @SerializedName("channel_id")
    public int mChannelId;              // 频道id
    @SerializedName("live_gamename")
    public String mGameName;            // 游戏名称
    @SerializedName("live_gametype")
    public int mGameType;               // 游戏类型
    @SerializedName("livetype")
    public String mLiveType = "";       // 直播子分类
    @SerializedName("gift_count")
    public int mGiftCount = 0;          // 礼物数

    @SerializedName("uploadtime")
    public String mUploadTime;          // 上传时间
    @SerializedName("uploadtime_ts")
    public long mUploadTimeTs;          // 上传时间时间戳
    @SerializedName("duration")
    public String mDuration;            // 视频时长

    @SerializedName("desc")
    public String mDesc = "";           // 简介
    @SerializedName("pv")
    public int mPv;                     // 播放量
    @SerializedName("comment_count")
    public int mCommentCount;           // 评论数
    @SerializedName("cover")
    public String mVideoCover;          // 视频封面地址
    @SerializedName("msgfile")
    public String mMsgfile;             // 直播录制弹幕文件地址
    @SerializedName("video_url")
    public String mVideoUrl;            // 视频地址
    @SerializedName("externplayer")
    public String mExternPlayer;        // 拖进系统播放器 URL
    @SerializedName("videoid")
    public String mVideoId;             // 视频id
    @SerializedName("default_flv")
    public String mDefaultFlv;          // 默认文件url
    @SerializedName("app_id")
    public int mChannelTemplateType = 0;         // app id

    /**
     * mHotScore is returned only when positive; 0 or the default -1 fall back to mMaxViewers, e.g.
     * mHotScore 0 with mMaxViewers 120 gives 120, while mHotScore 35 gives 35.
     */
    public int getHotScoreOrViewer() {
        if (isDisplayHotScore()) {
            return mHotScore;
        } else {
            return mMaxViewers;
        }
    }

    /**
     * 直播类型
     *
     * @return 返回直播类型，游戏直播/娱乐直播
     */
    public int getLiveType() {
        if (StringUtils.isNotEmpty(mLiveType)) {
            // The string switch matches exactly and case-sensitively: "game" gives TYPE_LIVE_GAME
            // and "miccard" gives TYPE_LIVE_ENT, while "Game" or any other value gives
            // TYPE_LIVE_NONE.
            switch (mLiveType) {
                case LIVE_GAME:
                    return TYPE_LIVE_GAME;
                case LIVE_ENT:
                    return TYPE_LIVE_ENT;
                default:
                    return TYPE_LIVE_NONE;
            }
        }
        return TYPE_LIVE_NONE;
    }

    /**
     * @return 返回类型，直播录制、pia、其它
     */
    public int getViewType() {
        // A null mSrc, e.g. when "src" is missing from the JSON, maps to TYPE_OTHER.
        if (mSrc == null) {
            return TYPE_OTHER;
        }
        switch (mSrc) {
            case STR_LIVE_RECORD:
                return TYPE_LIVE_RECORD;
            case STR_PIA:
                return TYPE_PIA;
            default:
                return TYPE_OTHER;
        }
    }

    /**
     * Strictly taller than wide; equal sizes, including both at their default 0, give false.
     */
    public boolean isBigPortrait() {
        return this.height > this.width;
    }

    private int width;

    private int height;

    // 是否展示热度值
    public boolean isDisplayHotScore() {
        return this.mHotScore > 0;
    }

    public boolean isGame() {
        // Putting the constant first keeps this null-safe, and it matches exactly "game" just as
        // getLiveType does.
        return LIVE_GAME.equals(mLiveType);
    }
}
