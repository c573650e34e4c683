/*
 * Models an avatar frame entry with id, icon path, unlock condition and name from JSON.
 * getImagePath prefixes the icon with gui/ when missing, then resolves it to a URL through
 * GameResourceManager and caches the result in imgPath.
 */
package com.netease.gameforums.common.model.game.resource;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.common.manager.resource.GameResourceManager;

/**
 * 头像框资源
 *
 */

public class FrameResource extends BaseResource {
    public int id;
    @SerializedName("res_path")
    public String icon;

    @SerializedName("get_by")
    public String unlockCondition; //解锁条件
    @SerializedName("text")
    public String name;

    private String imgPath;

    public String getImagePath() {
        // Rewrites the field in place, so the prefix is added at most once; for example
        // frame/a.png becomes gui/frame/a.png.
        if (StringUtil.noEmpty(icon) && !icon.startsWith("gui/")) {
            icon = "gui/" + icon;
        }
        // Cached after the first non-empty result; an empty result is resolved again on the next
        // call.
        if(TextUtils.isEmpty(imgPath)) {
            imgPath = GameResourceManager.INSTANCE.getResource().resolveUrl(icon);
        }
        return imgPath;
    }

    @NonNull
    @Override
    @Deprecated
    public ImageResource getImageResource() {
        return super.getImageResource();
    }

    @Override
    public int onGetImageResourceId() {
        return 0;
    }

    @Override
    public GameResourceManager.Type getType() {
        return GameResourceManager.Type.AVATAR_FRAME;
    }

}
