/*
 * Gson model of one news item; each field maps to the JSON key of the same name, and keys missing
 * from the JSON leave null, 0 or 0L.
 */
package com.netease.gameforums.modules.game.entity;

import com.google.gson.annotations.SerializedName;

public class GameNewsInfo {


    @SerializedName("id")
    public String id;
    @SerializedName("code")
    public String code;
    @SerializedName("ckName")
    public String ckName;
    @SerializedName("type")
    public int type;
    @SerializedName("title")
    public String title;
    @SerializedName("shortTitle")
    public String shortTitle;
    @SerializedName("subTitle")
    public String subTitle;
    @SerializedName("url")
    public String url;
    @SerializedName("redirectUrl")
    public String redirectUrl;
    @SerializedName("showtime")
    public long showtime;
    @SerializedName("author")
    public String author;
    @SerializedName("comment")
    public String comment;
    @SerializedName("imageUrl")
    public String imageUrl;
    /**
     * Declared as a single String, so a JSON array under this key would fail to parse.
     */
    @SerializedName("imageUrls")
    public String imageUrls;
    @SerializedName("imageFileId")
    public String imageFileId;
    /**
     * Typed Object, so Gson fills it with its generic map, list, string, number or boolean form of
     * the JSON value.
     */
    @SerializedName("resourceUrls")
    public Object resourceUrls;
}
