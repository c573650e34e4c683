/*
 * Gson-mapped search hit with a title, link, excerpt, author, read count and a nested image
 * descriptor.
 */
package com.netease.gameforums.common.model.search;

import com.google.gson.annotations.SerializedName;

public class SearchResultInfo {
    /**
     * ID
     */
    @SerializedName("id")
    public int id;

    /**
     * 标题
     */
    @SerializedName("title")
    public String title;

    /**
     * 图片地址
     */
    @SerializedName("imageUrl")
    public ImageUrlInfo imageUrl;

    /**
     * The JSON key "link" is stored in the field named url.
     */
    @SerializedName("link")
    public String url;

    @SerializedName("excerpt")
    public String excerpt;

    @SerializedName("author")
    public String author;

    @SerializedName("readCount")
    public int readCount;

    /**
     * Returns the image's source URL, or null when the result has no image object, so callers need
     * no null check on imageUrl.
     */
    public String getImage() {
        return imageUrl == null ? null : imageUrl.sourceUrl;
    }

    public static class ImageUrlInfo{
        @SerializedName("mime_type")
        public String mimeType;

        @SerializedName("source_url")
        public String sourceUrl;

        @SerializedName("file")
        public String file;

        @SerializedName("width")
        public int width;

        @SerializedName("height")
        public int height;

    }
}
