/*
 * Gson target for one room in the lists returned by LiveApi. Fields bind to the JSON keys their
 * @SerializedName gives, and missing keys leave 0 or null.
 */
package com.netease.gameforums.live.cc.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveListInfo {

    @SerializedName("cover")
    public String cover;
    @SerializedName("title")
    public String title;
    @SerializedName("link_mic")
    public int linkMic;
    @SerializedName("room_id")
    public int roomId;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("uid")
    public int uid;
    @SerializedName("video_url")
    public String videoUrl;
    @SerializedName("mobile_url")
    public String mobileUrl;
    @SerializedName("score")
    public int score;
    @SerializedName("group")
    public int group;
    @SerializedName("custom_title")
    public String customTitle;
    @SerializedName("custom_cover")
    public String customCover;
    @SerializedName("custom_nick")
    public String customNick;
    @SerializedName("anchor_urs")
    public String anchorUrs;
    @SerializedName("game_uid")
    public String gameUid;
    @SerializedName("vision_visitor")
    public int visionVisitor;
    @SerializedName("channel_id")
    public int channelId;
    @SerializedName("channel_priority")
    public int channelPriority;
    @SerializedName("priority")
    public int priority;
    @SerializedName("spec_rec")
    public int specRec;
    @SerializedName("live_time_limit")
    public int liveTimeLimit;
    @SerializedName("head")
    public String head;
    @SerializedName("game_host")
    public String gameHost;
    @SerializedName("game_stream")
    public String gameStream;
    @SerializedName("anchor_type")
    public int anchorType;

    /**
     * roomNum and roomId bind to different keys, room_num and room_id, and are filled
     * independently.
     */
    @SerializedName("room_num")
    public int roomNum;
    @SerializedName("ccid")
    public int ccid;
    @SerializedName("game_num")
    public int gameNum;
    @SerializedName("hot_score")
    public int hotScore;

    /**
     * Unlike the banner's untyped list, each element here is parsed into a LiveLabelInfo whose
     * text and labelid must match the JSON keys by name; a missing label key leaves this list
     * null.
     */
    @SerializedName("label")
    public List<LiveLabelInfo> label;
}
