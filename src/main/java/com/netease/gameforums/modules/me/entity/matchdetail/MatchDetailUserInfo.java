/*
 * Holds one player's row of a match detail, filled from JSON by Gson through the @SerializedName
 * keys, plus transient fields that Gson skips and app code sets after parsing. findEquips turns
 * the raw equipment id list into EquipResource objects looked up in GameResourceManager and stores
 * them in equipResources, which then also marks the work as done.
 */
package com.netease.gameforums.modules.me.entity.matchdetail;

import com.google.gson.annotations.SerializedName;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.common.manager.resource.GameResourceManager;
import com.netease.gameforums.common.model.game.resource.EquipResource;

import java.util.ArrayList;
import java.util.List;

public class MatchDetailUserInfo {
    @SerializedName("player_guid")
    public String guid;

    @SerializedName("role_guid")
    public long uid;

    public String name;

    public int gender;

    @SerializedName("lv")
    public int level;

    @SerializedName("hero_id")
    public int heroId;

    //死
    @SerializedName("d")
    public int deadCount;
    //杀
    @SerializedName("k")
    public int killCount;
    //助
    @SerializedName("a")
    public int assistsCount;


    /*累计造成伤害*/
    @SerializedName("mhd")
    public int heroDmg;
    /*累计承受伤害*/
    @SerializedName("thd")
    public int shareDmg;
    /*金币(经济)*/
    @SerializedName("g")
    public int gold;

    /*推塔数(造成建筑伤害）*/
    @SerializedName("mbd")
    public int buildingDmg;

    /*参团率*/
    @SerializedName("ctp")
    public float joinRatio;

    /**
     * Raw equipment ids as parsed; the field is package-private, so code outside this package can
     * only reach the resolved equipResources built from it by findEquips.
     */
    @SerializedName("equipments")
    List<Integer> equips;

    /*是否是MVP*/
    @SerializedName("is_mvp")
    public boolean isMvp;

    /*是否胜利*/
    @SerializedName("is_win")
    public boolean isWin;

    public double score;

    //游戏 api 不返回，自内容计算得到
    public transient boolean isTitle;

    //游戏 api 不返回，自内容计算得到
    public transient boolean isWithFriend;

    //游戏 api 不返回，自内容计算得到
    public transient float heroDmgRatio;
    //游戏 api 不返回，自内容计算得到
    public transient float shareDmgRatio;
    //游戏 api 不返回，自内容计算得到
    public transient float buildingDmgRatio;


    //游戏 api 不返回，自内容计算得到
    public transient List<EquipResource> equipResources;

    /**
     * Transient, so Gson neither fills it from JSON nor writes it out; it stays null until other
     * code assigns a MatchGroupInfo.
     */
    public transient MatchGroupInfo groupInfo;


    /**
     * Runs at most once per instance: a non-null equipResources returns at once. Example: equips
     * [3, null, 7] yields a list with the resources looked up for ids 3 and 7, in that order, and
     * the null entry is skipped.
     */
    public void findEquips() {
        if (equipResources != null) {
            return;
        }

        // The list is created before the empty check, so empty input still leaves a non-null,
        // empty list and a later call returns early instead of redoing the lookup.
        equipResources = new ArrayList<>();
        if (ToolUtil.isEmpty(equips)) {
            return;
        }

        for (Integer equip : equips) {
            if (equip != null) {
                equipResources.add(GameResourceManager.INSTANCE.getResource().getEquip(equip));
            }
        }
    }
}
