/*
 * Gson model of one season: its id, name and start and end values, all kept as strings exactly as
 * the JSON sends them.
 */
package com.netease.gameforums.modules.game.entity;

import com.google.gson.annotations.SerializedName;

public class MatchSeasonInfo {
    @SerializedName("season_id")
    public String season;
    @SerializedName("season_end")
    public String seasonEndTime;
    @SerializedName("season_start")
    public String seasonStart;
    @SerializedName("season_name")
    public String seasonName;

}
