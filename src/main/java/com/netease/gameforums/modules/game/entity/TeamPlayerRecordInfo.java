/*
 * Serializable Gson model of one player's stats for one season that also carries the season name.
 * Apart from that field it has the same fields and JSON keys as TeamPlayerInfo, and its hero list
 * reuses that class's hero entry type rather than the one nested here.
 */
package com.netease.gameforums.modules.game.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TeamPlayerRecordInfo implements Serializable {
    @SerializedName("player_name")
    public String playerName;
    @SerializedName("player_location")
    public String playerLocation;
    @SerializedName("team_name")
    public String teamName;
    @SerializedName("season_id")
    public String seasonId;
    /**
     * The one field this class has beyond TeamPlayerInfo.
     */
    @SerializedName("season_name")
    public String seasonName;
    @SerializedName("role_name")
    public String roleName;
    @SerializedName("role_id")
    public String roleId;
    @SerializedName("location_type")
    public String locationType;
    @SerializedName("player_icon")
    public String playerIcon;
    @SerializedName("mvp_cnt")
    public int mvpCnt;
    @SerializedName("total_battle_cnt")
    public int totalBattleCnt;
    @SerializedName("win_battle_cnt")
    public int winBattleCnt;
    @SerializedName("dashe_cnt")
    public int dasheCnt;
    @SerializedName("avg_dashe_cnt")
    public double avgDasheCnt;
    /**
     * A String holding a count; a JSON number is read into it as text.
     */
    @SerializedName("denglong_cnt")
    public String denglongCnt;
    @SerializedName("avg_denglong_cnt")
    public double avgDenglongCnt;
    @SerializedName("shiju_cnt")
    public int shijuCnt;
    @SerializedName("avg_shiju_cnt")
    public double avgShijuCnt;
    @SerializedName("kill_cnt")
    public int killCnt;
    @SerializedName("death_cnt")
    public int deathCnt;
    @SerializedName("assist_cnt")
    public int assistCnt;
    @SerializedName("singlekill_cnt")
    public int singlekillCnt;
    @SerializedName("total_gold")
    public int totalGold;
    /**
     * An int average, so only whole JSON numbers parse.
     */
    @SerializedName("avg_total_gold")
    public int avgTotalGold;
    @SerializedName("avg_total_damage_to_hero")
    public double avgTotalDamageToHero;
    @SerializedName("total_last_hit")
    public int totalLastHit;
    @SerializedName("avg_last_hit")
    public double avgLastHit;
    @SerializedName("kda")
    public double kda;
    @SerializedName("join_group_pct")
    public double joinGroupPct;
    @SerializedName("avg_make_hero_damage_pct")
    public double avgMakeHeroDamagePct;
    /**
     * Elements are TeamPlayerInfo.HeroInfoInfo, whose heroRate is a double, not the nested class
     * below.
     */
    @SerializedName("hero_info")
    public List<TeamPlayerInfo.HeroInfoInfo> heroInfo;

    /**
     * Same keys as TeamPlayerInfo.HeroInfoInfo, but heroRate is an int here.
     */
    public static class HeroInfoInfo implements Serializable {
        @SerializedName("hero_name")
        public String heroName;
        @SerializedName("hero_id")
        public String heroId;
        @SerializedName("hero_cnt")
        public int heroCnt;
        /**
         * An int, so a fractional rate fails to parse into this type.
         */
        @SerializedName("hero_rate")
        public int heroRate;

    }
}
