/*
 * Serializable team model parsed by Gson, with a lazily resolved logo path and a check against one
 * fixed team-name literal.
 */
package com.netease.gameforums.modules.game.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.netease.gameforums.common.manager.resource.GameResourceManager;

import java.io.Serializable;

public class GameTeamInfo implements Serializable {
    @SerializedName("team_name")
    public String teamName;
    @SerializedName("team_slogan")
    public String slogan;
    @SerializedName("team_description")
    public String teamDesc;
    @SerializedName("season_id")
    public String seasonId;

    /**
     * No SerializedName, so Gson matches the JSON key teamIcon; getIcon does not read it.
     */
    String teamIcon;
    public int score;

    /**
     * Transient, so neither Gson nor Java serialization carries it; after Java deserialization it
     * is false, because field initializers do not run then.
     */
    public transient boolean selected = true;
    private transient String realIcon = null;

    public String getIcon() {
        // Only a non-empty result is cached, so a null or empty lookup is retried on every call.
        if(!TextUtils.isEmpty(realIcon)){
            return realIcon;
        }
        // Lowercases and drops dots to build the lookup key, e.g. Team.One becomes teamone; a null
        // name passes null.
        String searchName = teamName == null ? null : teamName.toLowerCase().replace(".", "");
        realIcon = GameResourceManager.INSTANCE.getImagePath(GameResourceManager.Type.OPL_TEAM_LOGO, searchName);
        return realIcon;
    }

    public boolean isValidated() {
        // False only when the name equals that literal; a null name counts as valid.
        return !TextUtils.equals(teamName, "待定");
    }
}
