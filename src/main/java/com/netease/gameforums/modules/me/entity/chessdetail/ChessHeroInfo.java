/*
 * One card on a chess board together with its star level. transfer() copies the card's quality
 * from the hero resource found by heroId, since quality is transient and not parsed.
 */
package com.netease.gameforums.modules.me.entity.chessdetail;

import com.google.gson.annotations.SerializedName;
import com.netease.gameforums.common.manager.resource.GameResourceManager;

public class ChessHeroInfo {

    @SerializedName("card_id")
    public int heroId;

    @SerializedName("star")
    public int level;

    public transient int quality;

    void transfer() {
        quality = GameResourceManager.INSTANCE.getResource().getAutoChessHero(heroId).quality;
    }
}
