/*
 * Gson model of a team's totals and averages for one season. Counts are ints and averages and
 * rates are doubles, so each JSON value must fit its declared type or Gson fails to parse the
 * record.
 */
package com.netease.gameforums.modules.game.entity;

import com.google.gson.annotations.SerializedName;

public class TeamGameRecordInfo {
   @SerializedName("team_name")
   public String teamName;
   @SerializedName("season_name")
   public String seasonName;
   @SerializedName("season_id")
   public String seasonId;
   /**
    * Ints take only whole JSON numbers; a fractional value here makes Gson throw.
    */
   @SerializedName("win_match_cnt")
   public int winMatchCnt;
   @SerializedName("win_battle_cnt")
   public int winBattleCnt;
   @SerializedName("total_match_cnt")
   public int totalMatchCnt;
   @SerializedName("total_battle_cnt")
   public int totalBattleCnt;
   @SerializedName("win_battle_rate")
   public double winBattleRate;
   @SerializedName("dashe_cnt")
   public int dasheCnt;
   @SerializedName("avg_dashe_cnt")
   public double avgDasheCnt;
   @SerializedName("shiju_cnt")
   public int shijuCnt;
   @SerializedName("avg_shiju_cnt")
   public double avgShijuCnt;
   /**
    * Declared String although it holds a count; Gson reads a JSON number into it as text.
    */
   @SerializedName("denglong_cnt")
   public String denglongCnt;
   @SerializedName("avg_denglong_cnt")
   public double avgDenglongCnt;
   @SerializedName("avg_denglong_rate")
   public double avgDenglongRate;
   @SerializedName("kill_cnt")
   public int killCnt;
   @SerializedName("death_cnt")
   public int deathCnt;
   @SerializedName("assist_cnt")
   public int assistCnt;
   /**
    * An average typed int, so unlike the double averages it only accepts whole numbers.
    */
   @SerializedName("avg_total_gold")
   public int avgTotalGold;
   @SerializedName("total_gold")
   public int totalGold;
   @SerializedName("total_last_hit")
   public int totalLastHit;
   @SerializedName("avg_last_hit")
   public double avgLastHit;
   /**
    * Stored as sent; the code applies no scaling to this percentage.
    */
   @SerializedName("join_group_pct")
   public double joinGroupPct;
}
