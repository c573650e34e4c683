/*
 * Gson record for an auto chess fetter with its spell and condition id lists; its icon id serves
 * as the image id for the base class's cached image lookup.
 */
package com.netease.gameforums.common.model.game.resource;

import com.google.gson.annotations.SerializedName;
import com.netease.gameforums.common.manager.resource.GameResourceManager;

import java.util.List;

/**
 * 羁绊资源
 *
 */
public class AutoChessFetterResource extends BaseResource {
    public int id;//id
    @SerializedName("show_name")
    public String name;//名称
    @SerializedName("fetters_spell")
    public List<Integer> fetterSeplls;//羁绊技能
    @SerializedName("fetters_condition")
    public List<Integer> fetterCondition;//羁绊技能激活条件
    public int icon;//图标

    @Override
    public int onGetImageResourceId() {
        // A zero icon leads the base lookup to ask for image id 0.
        return icon;
    }

    @Override
    public GameResourceManager.Type getType() {
        return GameResourceManager.Type.AUTO_CHESS_FETTER;
    }
}
