/*
 * Holds one team of a match detail: its MatchDetailUserInfo players, index, result code, whether
 * it is the user's team and team-wide tallies; it has no Gson keys and no logic, so other code
 * fills every field.
 */
package com.netease.gameforums.modules.me.entity.matchdetail;

import java.util.List;

/**
 * 自己算的
 */
public class MatchGroupInfo {

    public List<MatchDetailUserInfo> players;
    /*队伍的编号*/
    public int groupIndex;
    /*队伍的战斗结果*/
    public int gameResult;
    public boolean isMyTeam;

    //总杀
    public int allKillCount;
    //总死
    public int allDeadCont;
    //总伤
    public int allHeroDmg;
    /* 总承受伤害*/
    public int allShareDmg;
    /*总经济*/
    public int allGold;

    /*推塔数(造成建筑伤害）*/
    public int allBuildingDmg;
}
