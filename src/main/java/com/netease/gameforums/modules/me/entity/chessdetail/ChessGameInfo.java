/*
 * Holds the turn count and player list of a chess match. transfer() passes the post-parse step to
 * each player and does nothing when the list is null or empty.
 */
package com.netease.gameforums.modules.me.entity.chessdetail;

import com.google.gson.annotations.SerializedName;
import com.netease.gameforums.baselib.utils.ToolUtil;

import java.util.List;

public class ChessGameInfo {

    @SerializedName("game_turn")
    public int gameTurn;

    @SerializedName("actor_list")
    public List<ChessGamePlayerlInfo> playersInfos;

    void transfer() {
        if (!ToolUtil.isEmpty(playersInfos)) {
            for (ChessGamePlayerlInfo info : playersInfos) {
                info.transfer();
            }
        }
    }
}
