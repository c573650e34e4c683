/*
 * Holds an image's display name and stored path, and resolves the path to a URL through
 * GameResourceManager after turning backslashes into forward slashes, caching the URL in
 * imagePath.
 */
package com.netease.gameforums.common.model.game.resource;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.common.manager.resource.GameResourceManager;

import java.io.Serializable;

/**
 * 图片信息
 *
 */
public class ImageResource implements Serializable {

    @SerializedName("ch_name")
    private String name;// 图片显示名称

    private String path;//图片路径

    private String imagePath;

    private String getPath() {
        // Each backslash becomes a slash, so hero\a.png turns into hero/a.png; the field is
        // rewritten in place.
        if (StringUtil.noEmpty(path) && path.contains("\\")) {
            path = path.replace("\\", "/");
        }

        if (StringUtil.noEmpty(path) && path.contains("\\\\")) {
            path = path.replace("\\\\", "/");
        }
        return path;
    }

    public String getImagePath() {
        // Cached once non-empty; an empty result is resolved again next time.
        if(TextUtils.isEmpty(imagePath)) {
            imagePath = GameResourceManager.INSTANCE.getResource().resolveUrl(getPath());
        }
        return imagePath;
    }

    public String getName() {
        return name;
    }
}
