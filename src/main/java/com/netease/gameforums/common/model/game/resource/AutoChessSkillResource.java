/*
 * Models one auto-chess skill entry, a tip text mapped from JSON plus a cooldown, tagged with the
 * auto-chess skill type.
 */
package com.netease.gameforums.common.model.game.resource;

import com.google.gson.annotations.SerializedName;
import com.netease.gameforums.common.manager.resource.GameResourceManager;

/**
 * 技能资源
 *
 */
public class AutoChessSkillResource extends BaseResource {
    @SerializedName("spl_tips")
    public String desc;//描述
    /**
     * Unannotated, so Gson reads it from the key cooldown.
     */
    public long cooldown;//技能cd

    @Override
    public int onGetImageResourceId() {
        return 0;
    }

    @Override
    public GameResourceManager.Type getType() {
        return GameResourceManager.Type.AUTO_CHESS_SKILL;
    }
}
