/*
 * One player's state in a chess match. Gson fills identity, gold, final placement, rank level and
 * per-round item snapshots. transfer() transfers every snapshot, builds the rank text from the
 * chess rank resource, and keeps the last snapshot as the final board.
 */
package com.netease.gameforums.modules.me.entity.chessdetail;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.common.manager.resource.GameResourceManager;
import com.netease.gameforums.common.model.game.resource.AutoChessRankResource;

import java.util.List;

public class ChessGamePlayerlInfo {

    @SerializedName("pg")
    public String guid;

    public int frame;

    public String name;

    public String icon;

    @SerializedName("cur_gold")
    public int gold;

    @SerializedName("rank_order")
    public int gameOrder;

    @SerializedName("ac_rank_level")
    int chessRankLevel;

    public transient String rank;

    public transient ChessItemInfo finalGameItemInfo;

    @SerializedName("game_statics")
    List<ChessItemInfo> items;

    @SerializedName("equip_list")
    List<Integer> equips;

    void transfer() {
        // When there are no snapshots, the rank lookup is skipped as well, so rank and
        // finalGameItemInfo are not set and readers must handle null.
        if (!ToolUtil.isEmpty(items)) {
            for (ChessItemInfo info : items) {
                info.transfer();
            }

            AutoChessRankResource rankResource = GameResourceManager.INSTANCE.getResource().getAutoChessRank(chessRankLevel);
            rank = rankResource.name;
            // The level text is appended straight after the rank name, with no separator, and only
            // when it exists. A rank without a level shows its name alone.
            if (!TextUtils.isEmpty(rankResource.level)) {
                rank += rankResource.level;
            }
            // The last element of the list is the one shown as the end-of-game board.
            finalGameItemInfo = items.get(items.size() - 1);
        }
    }
}
