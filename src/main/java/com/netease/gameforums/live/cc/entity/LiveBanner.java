/*
 * Gson target for one highlight banner entry. Each public field receives the JSON value under the
 * key its @SerializedName gives. Keys with no matching field are skipped, and keys absent from the
 * JSON leave the field at 0 or null. There is no behavior, so callers read the fields directly
 * after parsing.
 */
package com.netease.gameforums.live.cc.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveBanner {

    @SerializedName("type")
    public int type;
    @SerializedName("cover")
    public String cover;
    @SerializedName("status")
    public int status;
    @SerializedName("title")
    public String title;
    @SerializedName("end_time")
    public String endTime;
    /**
     * Int fields such as this one cannot hold a number beyond the 32-bit range or with a fraction,
     * and Gson fails the whole parse on such a value.
     */
    @SerializedName("end_time_ts")
    public int endTimeTs;
    @SerializedName("link_mic")
    public int linkMic;
    @SerializedName("room_id")
    public int roomId;
    /**
     * nick and nickname bind to separate keys, so each stays null unless the JSON carries its own
     * key.
     */
    @SerializedName("nick")
    public String nick;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("img_url")
    public String imgUrl;
    @SerializedName("new_img_url")
    public String newImgUrl;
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
    @SerializedName("name")
    public String name;// 直播间名
    @SerializedName("room_num")
    public int roomNum;
    @SerializedName("ccid")
    public int ccid;
    @SerializedName("game_num")
    public int gameNum;
    @SerializedName("hot_score")
    public int hotScore;
    /**
     * Named gotoX because goto is a reserved word in Java; the annotation still binds it to the
     * JSON key goto.
     */
    @SerializedName("goto")
    public String gotoX;
    @SerializedName("start_time")
    public String startTime;
    @SerializedName("start_time_ts")
    public int startTimeTs;
    @SerializedName("live_time")
    public String liveTime;
    /**
     * With a wildcard element type, Gson builds untyped values such as maps, lists, strings or
     * doubles, so readers must check types before casting.
     */
    @SerializedName("server")
    public List<?> server;
    @SerializedName("label")
    public List<?> label;


}
