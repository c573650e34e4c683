/*
 * Gson model of the ios_ and ad_ current and lowest versions, ad_url and is_app_store.
 * isForceUpdate and content are transient, so Gson never fills them and code must set them.
 */
package com.netease.gameforums.common.model;

import com.google.gson.annotations.SerializedName;

public class VersionInfo {


    @SerializedName("ios_version")
    public String iosVersion;

    @SerializedName("ios_version_lowest")
    public String iosVersionLowest;

    @SerializedName("ad_version")
    public String adVersion;

    @SerializedName("ad_version_lowest")
    public String adVersionLowest;

    @SerializedName("ad_url")
    public String adUrl;

    @SerializedName("is_app_store")
    public boolean isAppStore;


    public transient boolean isForceUpdate;

    public transient String content;//更新公告内容
}
