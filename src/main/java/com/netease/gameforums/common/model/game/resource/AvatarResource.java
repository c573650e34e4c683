/*
 * Gson record for an avatar whose id doubles as the image id, so the base class looks up and
 * caches the image by id, while res_path is kept only as a raw icon path.
 */
package com.netease.gameforums.common.model.game.resource;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.netease.gameforums.common.manager.resource.GameResourceManager;

public class AvatarResource extends BaseResource {
    public int id;
    @SerializedName("res_path")
    public String icon;

    @NonNull
    @Override
    public ImageResource getImageResource() {
        // Only narrows the override to NonNull; behaviour is the base lookup by id.
        return super.getImageResource();
    }

    @Override
    public int onGetImageResourceId() {
        return id;
    }

    @Override
    public GameResourceManager.Type getType() {
        return GameResourceManager.Type.AVATAR;
    }
}
