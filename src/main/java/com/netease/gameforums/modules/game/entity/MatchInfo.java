/*
 * Gson model of one scheduled match that derives start and end timestamps from its date and a
 * time-range string, caching them in transient fields. isOnLive and isOver compare the current
 * clock with those timestamps, and getTag joins several fields into one key. date and gameTime
 * must be set before any of these run, since both time getters read them.
 */
package com.netease.gameforums.modules.game.entity;

import com.google.gson.annotations.SerializedName;
import com.netease.gameforums.baselib.utils.NumberUtils;
import com.netease.gameforums.baselib.utils.TimeUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;

public class MatchInfo {
    @SerializedName("team_name")
    public String teamName;
    @SerializedName("game_info")
    public String gameInfo;
    @SerializedName("date")
    public String date;
    @SerializedName("game_time")
    public String gameTime;
    @SerializedName("game_stage")
    public String gameStage;
    @SerializedName("game_type")
    public String gameType;

    @SerializedName("season_id")
    public String seasonId;
    @SerializedName("season_name")
    public String seasonName;
    @SerializedName("win_match_cnt")
    int winMatchCnt;
    @SerializedName("win_battle_cnt")
    public int winBattleCnt;
    @SerializedName("loss_match_cnt")
    int lossMatchCnt;
    @SerializedName("loss_battle_cnt")
    int lossBattleCnt;
    @SerializedName("week_num")
    public int weekNum;
    @SerializedName("against_info")
    String againstInfo;

    /**
     * -1 marks a value not yet computed; a parsed result is stored and returned on later calls.
     */
    private transient long startTime = -1;
    private transient long endTime = -1;
    /**
     * Transient, so Gson leaves both teams null; other code assigns them.
     */
    public transient GameTeamInfo team1;
    public transient GameTeamInfo team2;

    public long getEndTime() {
        if (endTime == -1) {
            // Takes the part after the dash, e.g. 18:00-20:00 gives 20:00, parsed together with
            // date as yyyyMMdd HH:mm; when there is no second part, only date is parsed with
            // yyyyMMdd.
            String startTime = ToolUtil.safeGet(gameTime.split("-"), 1, null);
            if (startTime == null) {
                endTime = TimeUtil.stringToTimeStamp(date, "yyyyMMdd");
            } else {
                endTime = TimeUtil.stringToTimeStamp(date + " " + startTime, "yyyyMMdd HH:mm");
            }
        }
        return endTime;
    }

    public long getStartTime() {
        if (startTime == -1) {

            // Takes the part before the dash; with no dash, split returns the whole string, so
            // that string becomes the start time.
            String startTime = ToolUtil.safeGet(gameTime.split("-"), 0, null);
            if (startTime == null) {
                this.startTime = TimeUtil.stringToTimeStamp(date, "yyyyMMdd");
            } else {
                this.startTime = TimeUtil.stringToTimeStamp(date + " " + startTime, "yyyyMMdd HH:mm");
            }
        }
        return this.startTime;
    }

    public final String getTag() {
        // Fields are joined with no separator, and a null field appears as the text null.
        return seasonName + date + gameStage + againstInfo + gameTime;
    }

    public boolean isOnLive() {
        // Both bounds come from the caching getters, so the first call here triggers the parsing.
        return NumberUtils.inRange(System.currentTimeMillis(), getStartTime(), getEndTime());
    }

    public boolean isOver() {
        // True once the clock passes the parsed end; when gameTime has no end part, that end is
        // the date-only value.
        return System.currentTimeMillis() > getEndTime();
    }

}
