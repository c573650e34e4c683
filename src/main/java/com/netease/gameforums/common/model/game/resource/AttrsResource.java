/*
 * Gson record for an attribute, read from show_name; it reports the ATTRS type to
 * GameResourceManager and has no image of its own.
 */
package com.netease.gameforums.common.model.game.resource;

import com.google.gson.annotations.SerializedName;
import com.netease.gameforums.common.manager.resource.GameResourceManager;

/**
 * 属性资源
 *
 */
public class AttrsResource extends BaseResource {
    @SerializedName("show_name")
    public String name;//名称

    @Override
    public GameResourceManager.Type getType() {
        // Attribute records only carry a display name.
        return GameResourceManager.Type.ATTRS;
    }

    @Override
    public int onGetImageResourceId() {
        // Returning 0 makes the base class's cached lookup ask the resource table for image id 0.
        return 0;
    }
}
