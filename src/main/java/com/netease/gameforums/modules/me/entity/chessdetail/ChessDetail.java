/*
 * Gson model for the root of one chess match result. transfer() is the step that runs after
 * parsing: it derives gameType from matchId and passes down into gameInfo, then into each player
 * and each player's snapshots, filling their transient display fields. The isTransfered flag makes
 * the whole step idempotent.
 */
package com.netease.gameforums.modules.me.entity.chessdetail;

import com.google.gson.annotations.SerializedName;
import com.netease.gameforums.common.api.define.Define;

public class ChessDetail {

    private transient boolean isTransfered;

    @SerializedName("match_id")
    public int matchId;

    public String matchName;

    @SerializedName("map_guid")
    public String mapGuid;

    @SerializedName("game_time")
    public long gameTime;

    @SerializedName("game_over_time")
    public long gameEndTime;

    @SerializedName("ac_game_info")
    public ChessGameInfo gameInfo;

    public boolean isWin;

    public transient Define.GameType gameType;

    // initialize
    public final ChessDetail transfer() {
        // A repeat call returns at once, so the resource lookups below run only once per object.
        if (isTransfered) {
            return this;
        }
        gameType = Define.getGameType(matchId);
        if (gameInfo != null) {
            gameInfo.transfer();
        }
        isTransfered = true;
        return this;
    }

}
