package com.netease.ccgroomsdk.controller.myfavorite.model;

/**
 * One live room of the favourites lists: its anchor, cover and title, heat, and where it is
 * live (room and channel).
 */
public class LiveItemModel {
    public int ccid;
    public int uid;
    public String nickname;
    public int pType;
    public String pUrl;
    public String cover;
    public int heatScore;
    public boolean isLiving;
    public String title;
    public String gameName;
    public int roomId;
    public int channelId;
}
