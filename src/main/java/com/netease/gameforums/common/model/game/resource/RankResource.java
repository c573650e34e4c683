/*
 * Models a ladder rank entry with full and short names, a description and large and small image
 * names. The two getters resolve those names to URLs through GameResourceManager and cache each
 * result in its own field.
 */
package com.netease.gameforums.common.model.game.resource;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.netease.gameforums.common.manager.resource.GameResourceManager;

/**
 * 天梯（排位）资源
 *
 */

public class RankResource extends BaseResource {
    @SerializedName("rank_name")
    public String rankDetailName;// 段位满称

    @SerializedName("rank_title")
    public String rankSimpleName;// 段位简称

    @SerializedName("image")
    private String image;// 段位图片名字

    @SerializedName("image_small")
    private String imageSmall;// 段位小图片名字

    public String desc;

    private String imgPath;
    private String imgSmallPath;

    public String getRankImagePath() {
        // Resolved once per object; an empty result is not cached and is resolved again on the
        // next call.
        if(TextUtils.isEmpty(imgPath)) {
            imgPath = GameResourceManager.INSTANCE.getResource().resolveUrl(image);
        }
        return imgPath;
    }

    public String getRankSmallImagePath() {
        if(TextUtils.isEmpty(imgSmallPath)) {
            imgSmallPath = GameResourceManager.INSTANCE.getResource().resolveUrl(imageSmall);
        }
        return imgSmallPath;
    }

    @Override
    public int onGetImageResourceId() {
        // Rank pictures come from image and imageSmall via the getters above, while this id 0 only
        // feeds the base lookup.
        return 0;
    }

    @Override
    public GameResourceManager.Type getType() {
        return null;
    }
}
