/*
 * Maps a hero to its skin name and a list of skin ids, tagged with the hero skin type.
 */
package com.netease.gameforums.common.model.game.resource;

import com.google.gson.annotations.SerializedName;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.common.manager.resource.GameResourceManager;

import java.util.List;

public class HeroSkinResource extends BaseResource {
    /**
     * The JSON key id fills the hero's id here, not a skin id.
     */
    @SerializedName("id")
    public int heroId;
    @SerializedName("skin_name")
    public String skinName;
    public List<Integer> skins;

    public int getSkinSize() {
        return ToolUtil.sizeOf(skins);
    }

    @Override
    public int onGetImageResourceId() {
        return 0;
    }

    @Override
    public GameResourceManager.Type getType() {
        return GameResourceManager.Type.HERO_SKIN;
    }
}
