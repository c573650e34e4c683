/*
 * Serializable Gson model of one player's season stats within a team, with a nested list of the
 * heroes played. Both this class and its hero entry implement Serializable, so an instance can go
 * through Java serialization whole as long as the list is a serializable implementation such as
 * the ArrayList Gson creates.
 */
package com.netease.gameforums.modules.game.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TeamPlayerInfo implements Serializable {
    @SerializedName("player_name")
    public String playerName;
    @SerializedName("player_location")
    public String playerLocation;
    @SerializedName("team_name")
    public String teamName;
    @SerializedName("season_id")
    public String seasonId;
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
    /**
     * A double like the other averages, so a fractional JSON value parses.
     */
    @SerializedName("avg_dashe_cnt")
    public double avgDasheCnt;
    /**
     * A String holding a count; Gson stores a JSON number here as its text.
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
     * An int average: a fractional JSON value fails to parse here, unlike avgDasheCnt.
     */
    @SerializedName("avg_total_gold")
    public int avgTotalGold;
    @SerializedName("avg_total_damage_to_hero")
    public double avgTotalDamageToHero;
    @SerializedName("total_last_hit")
    public int totalLastHit;
    @SerializedName("avg_last_hit")
    public double avgLastHit;
    /**
     * Parsed as given; the code does not compute it from kills, deaths and assists.
     */
    @SerializedName("kda")
    public double kda;
    @SerializedName("join_group_pct")
    public double joinGroupPct;
    @SerializedName("avg_make_hero_damage_pct")
    public double avgMakeHeroDamagePct;
    /**
     * Null when the key is absent, so callers need a check before iterating.
     */
    @SerializedName("hero_info")
    public List<HeroInfoInfo> heroInfo;

    /**
     * One hero's usage entry; also used as the element type of the hero list in
     * TeamPlayerRecordInfo.
     */
    public static class HeroInfoInfo implements Serializable {
        @SerializedName("hero_name")
        public String heroName;
        @SerializedName("hero_id")
        public String heroId;
        @SerializedName("hero_cnt")
        public int heroCnt;
        /**
         * A double, so fractional rates parse.
         */
        @SerializedName("hero_rate")
        public double heroRate;

    }
}
