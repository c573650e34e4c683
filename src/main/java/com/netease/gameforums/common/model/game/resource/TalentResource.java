/*
 * Models a talent entry with slot index, name, icon id and attributes. Its description comes from
 * the linked passive skill when one is set, otherwise from its own tips text, and its icon id
 * feeds the image lookup in BaseResource.
 */
package com.netease.gameforums.common.model.game.resource;

import com.google.gson.annotations.SerializedName;
import com.netease.gameforums.common.manager.resource.GameResourceManager;

import java.io.Serializable;
import java.util.List;

/**
 * 天赋资源
 *
 */
public class TalentResource extends BaseResource {
    public int id;//id
    @SerializedName("option")
    public int index;//天赋槽id
    @SerializedName("show_name")
    public String name;//名称
    @SerializedName("spell_passive")
    private Attr spell;//天赋技能
    @SerializedName("tips")
    private String desc;//描述
    public int icon;//图标
    public List<Attr> attrs;

    public String getDesc() {
        // Without a passive skill the JSON tips text is returned; with one, the skill fetched by
        // spell.id supplies the text and tips is ignored.
        if (spell == null) {
            return desc;
        } else {
            //技能id取天赋描述
            SkillResource skillResource = GameResourceManager.INSTANCE.getResource().getSkill(spell.id);
            return skillResource.desc;
        }
    }

    @Override
    public int onGetImageResourceId() {
        return icon;
    }

    @Override
    public GameResourceManager.Type getType() {
        return GameResourceManager.Type.TALENT;
    }

    public static class Attr implements Serializable {
        public int id;//属性id
        public float value;//值
    }
}
