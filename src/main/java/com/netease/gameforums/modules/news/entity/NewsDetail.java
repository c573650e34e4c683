/*
 * Gson model for one news item, mapping JSON keys onto fields through @SerializedName, including
 * the snake_case keys is_top, is_banner, source_url and mime_type. getImage flattens the nested
 * image object to its source URL.
 */
package com.netease.gameforums.modules.news.entity;

import com.google.gson.annotations.SerializedName;

public class NewsDetail {
    @SerializedName("id")
    public int id;

    @SerializedName("title")
    public String title;

    @SerializedName("imageUrl")
    public ImageUrlInfo imageUrl;

    @SerializedName("url")
    public String url;

    @SerializedName("readCount")
    public int readCount;

    @SerializedName("author")
    public String author;

    @SerializedName("is_top")
    public boolean isTop;

    @SerializedName("is_banner")
    public boolean isBanner;

    /**
     * Returns null when the JSON had no imageUrl object, so callers avoid a null check on the
     * nested object.
     */
    public String getImage() {
        return imageUrl == null ? null : imageUrl.sourceUrl;
    }

    public static class ImageUrlInfo {
        @SerializedName("file")
        public String file;

        @SerializedName("width")
        public int width;

        @SerializedName("height")
        public int height;

        @SerializedName("source_url")
        public String sourceUrl;

        @SerializedName("mime_type")
        public String mimeType;
    }
}
