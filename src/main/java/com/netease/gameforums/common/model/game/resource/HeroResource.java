/*
 * Models one hero entry from JSON, with text sections, rarity, team roles, unit type, shared name
 * and tag. Its image id falls back to the hero id when no icon is given, feeding the lazy image
 * lookup in BaseResource.
 */
package com.netease.gameforums.common.model.game.resource;

import com.google.gson.annotations.SerializedName;
import com.netease.gameforums.common.manager.resource.GameResourceManager;

import java.io.Serializable;
import java.util.List;

/**
 * 英雄资源
 *
 */
public class HeroResource extends BaseResource  implements Serializable {
    public int id;
    public String intro;// 情报
    public String strategy;//攻略
    public String biography;//传记
    @SerializedName("linshibeizhu")
    public boolean hide;//是否隐藏
    @SerializedName("hero_rare")
    public String heroRare;

    @SerializedName("icon")
    public int heroIcon;

    public int line;

    @SerializedName("team_role")
    public List<Integer> types;//队伍身份

    @SerializedName("unit_type")
    public int type;//英雄驾驶定位

    @SerializedName("hero_name")
    public String heroName;//英雄共同名

    @SerializedName("biaoqian")
    public String tag;//角色标签

    @Override
    public int onGetImageResourceId() {
        // An icon of 0 counts as unset: id 105 with icon 0 loads image 105, while id 105 with icon
        // 2001 loads image 2001.
        return heroIcon==0?id:heroIcon;
    }

    @Override
    public GameResourceManager.Type getType() {
        return GameResourceManager.Type.HERO;
    }
}
