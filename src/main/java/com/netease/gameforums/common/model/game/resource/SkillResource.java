/*
 * Models one skill entry, a tip text and a cooldown from JSON, tagged with the skill type;
 * TalentResource reads its desc when a talent links to a skill.
 */
package com.netease.gameforums.common.model.game.resource;

import com.google.gson.annotations.SerializedName;
import com.netease.gameforums.common.manager.resource.GameResourceManager;

/**
 * 技能资源
 *
 */
public class SkillResource extends BaseResource {
    @SerializedName("spl_tips")
    public String desc;//描述

    @SerializedName("cooldown")
    public float cd;//技能cd

    @Override
    public int onGetImageResourceId() {
        return 0;
    }

    @Override
    public GameResourceManager.Type getType() {
        return GameResourceManager.Type.SKILL;
    }
}
