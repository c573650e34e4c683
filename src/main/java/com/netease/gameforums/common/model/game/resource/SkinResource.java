/*
 * Models one skin entry from JSON: an id with display name, description and level string, tagged
 * with the skin type.
 */
package com.netease.gameforums.common.model.game.resource;

import com.google.gson.annotations.SerializedName;
import com.netease.gameforums.common.manager.resource.GameResourceManager;

/**
 * 皮肤资源
 *
 */
public class SkinResource extends BaseResource {
    public int id;
    @SerializedName("show_name")
    public String name;//名称
    @SerializedName("skin_desc")
    public String desc;//描述
    @SerializedName("skin_level")
    public String level;//级别

    @Override
    public int onGetImageResourceId() {
        // Passes id 0 to the base class image lookup.
        return 0;
    }

    @Override
    public GameResourceManager.Type getType() {
        return GameResourceManager.Type.SKIN;
    }
}
