/*
 * Post that shares a hero's equipment scheme: hero, scheme name and feature, win count and rate,
 * and the equipment list; its row type is TYPE_EQUIP.
 */
package com.netease.gameforums.common.model.friendcircle;

import com.netease.gameforums.common.model.game.resource.EquipResource;

import java.util.List;

/**
 * 圈子的详情的装备信息
 */
public class CircleEquipInfo extends BaseCircleInfo {

    public String heroName;
    public int heroId;
    public String schemeName;
    public String schemeFeature;
    public int winCount;
    public float winRate;
    public List<EquipResource> equipInfoList;

    @Override
    public int getItemType() {
        return TYPE_EQUIP;
    }
}
