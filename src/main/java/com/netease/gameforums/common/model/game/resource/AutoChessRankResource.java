/*
 * Models one auto-chess rank entry filled by Gson: two icon names, a display name and a second
 * display string kept as the level, plus a numeric id.
 */
package com.netease.gameforums.common.model.game.resource;

import com.google.gson.annotations.SerializedName;
import com.netease.gameforums.common.manager.resource.GameResourceManager;

public class AutoChessRankResource extends BaseResource {
    @SerializedName("rank_icon")
    public String icon;
    @SerializedName("rank_icon_small")
    public String smallIcon;
    @SerializedName("rank_show_name")
    public String name;
    @SerializedName("rank_show_name2")
    public String level;
    /**
     * With no SerializedName, Gson matches the JSON key id directly.
     */
    public int id;

    @Override
    public int onGetImageResourceId() {
        return 0;
    }

    @Override
    public GameResourceManager.Type getType() {
        return GameResourceManager.Type.AUTO_CHESS_RANK;
    }
}
