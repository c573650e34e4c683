/*
 * Models one auto-chess hero entry mapped from JSON by Gson, carrying its cost and quality and
 * tagging itself with the auto-chess hero type.
 */
package com.netease.gameforums.common.model.game.resource;

import com.google.gson.annotations.SerializedName;
import com.netease.gameforums.common.manager.resource.GameResourceManager;

/**
 * 星海英雄
 *
 */
public class AutoChessHeroResource extends BaseResource {
    @SerializedName("ac_cost")
    public int cost;//费用

    @SerializedName("ac_quality")
    public int quality;//品阶

    @Override
    public int onGetImageResourceId() {
        // Passes id 0 to the base class image lookup.
        return 0;
    }

    @Override
    public GameResourceManager.Type getType() {
        return GameResourceManager.Type.AUTO_CHESS_HERO;
    }
}
