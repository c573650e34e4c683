/*
 * Gson model of app-wide data: the server time, live-room ids with an optional nested CCLiveInfo,
 * and a banner image. curTime() advances the received server time by the monotonic time that has
 * passed since this object was constructed.
 */
package com.netease.gameforums.common.model;

import android.os.SystemClock;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GlobalAppleInfo {

    public long time;//当前服务器时间

    /**
     * CC直播间相关信息
     */
    @SerializedName("live_cc_id")
    public String ccid;

    @SerializedName("live_uid")
    public String ccuid;

    public CCLiveInfo ccLiveInfo;

    //横幅封面图
    @SerializedName("banner")
    public String dataCover;

    /**
     * Captured once when the instance is created, including by Gson, so curTime counts from
     * creation. Assigning time later does not reset this baseline.
     */
    private final long curelapsedRealtime = SystemClock.elapsedRealtime();//获取系统开机到目前的时间 不会因为用户设置时间而改变 保证时间获取递增

    public long curTime() {
        // The elapsed delta is in milliseconds, so time must be in milliseconds too. For example,
        // a time of 1,000,000 read 5,000 ms after creation gives 1,005,000.
        return time + (SystemClock.elapsedRealtime() - curelapsedRealtime);
    }

    public static class CCLiveInfo {
        /**
         * Separate from the outer String ccid, which comes from live_cc_id; this int comes from
         * the nested ccid key.
         */
        @SerializedName("ccid")
        public int ccid;
        @SerializedName("channel_id")
        public int channelId;
        @SerializedName("room_num")
        public int roomNum;
        @SerializedName("room_id")
        public int roomId;
        @SerializedName("uid")
        public int uid;
        @SerializedName("nickname")
        public String nickname;
        @SerializedName("head")
        public String head;
        @SerializedName("title")
        public String title;
        @SerializedName("priority")
        public int priority;
        @SerializedName("cover")
        public String cover;
        @SerializedName("label")
        public List<LabelInfo> label;
        @SerializedName("anchor_urs")
        public String anchorUrs;
        @SerializedName("game_host")
        public String gameHost;
        @SerializedName("game_uid")
        public String gameUid;
        @SerializedName("game_stream")
        public String gameStream;
        @SerializedName("mobile_url")
        public String mobileUrl;
        @SerializedName("video_url")
        public String videoUrl;

        public static class LabelInfo {
            @SerializedName("text")
            public String text;
            @SerializedName("labelid")
            public int labelid;
        }

    }

}
