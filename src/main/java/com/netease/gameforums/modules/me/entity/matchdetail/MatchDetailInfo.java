/*
 * Gson model of a normal or 3v3v3 match result: players grouped by faction, per-faction totals,
 * the losing faction, and per-player data keyed by guid. gameType and groupInfos are filled
 * afterwards by GameDataHelper.transferData. For 3v3v3 it also ranks factions by faction_score:
 * getGhostOreder maps a faction index to its 1-based place, using a sort by descending score that
 * is built on first use.
 */
package com.netease.gameforums.modules.me.entity.matchdetail;

import android.util.Pair;

import com.google.gson.annotations.SerializedName;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.common.api.define.Define;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class MatchDetailInfo {


    @SerializedName("match_id")
    public int matchId;

    public transient Define.GameType gameType;

    @SerializedName("game_time")
    public long matchTime;

    @SerializedName("game_over_time")
    public long gameEndTime;


    @SerializedName("failed_faction")
    List<Integer> failGroup;

    @SerializedName("faction_players")
    List<List<String>> players;

    @SerializedName("faction_total_info")
    HashMap<String, Object> groupTotalInfoMap;

    @SerializedName("hero_data")
    HashMap<String, MatchDetailUserInfo> playersDataMap;

    public List<MatchGroupInfo> groupInfos;

    @SerializedName("match_name")
    public String matchName;


    // 3V3V3 比赛专属字段
    @SerializedName("faction_score")
    List<Integer> ghostResultOrder;

    /**
     * Cache of (faction index, score) pairs sorted from highest score to lowest. Being volatile, a
     * list assigned on one thread is visible to readers on other threads.
     */
    private volatile List<Pair<Integer, Integer>> ghostResultOrderSorted;


    /**
     * Returns the 1-based place of the faction at index group. An index beyond the score list
     * reads a score of 0.
     */
    public int getGhostOreder(int group) {

        // 找到最终结果值
        int score = ToolUtil.safeGet(ghostResultOrder, group, 0);

        // 再找到score值的默认排序
        List<Pair<Integer, Integer>> pairs = getGhostResultOrderSorted();
        // Places are matched by score, so tied factions share the first matching place. For
        // example, scores [5,9,5] sort to 9,5,5, so factions 0 and 2 both get place 2. When no
        // score matches, the method returns place 1.
        for (int place = 0; place < pairs.size(); place++) {
            if (pairs.get(place).second == score) {
                return place + 1;
            }
        }

        return 1;
    }


    List<Pair<Integer, Integer>> getGhostResultOrderSorted() {
        // An empty cache counts as not built, so an empty score list is rebuilt on every call.
        if (!ToolUtil.isEmpty(ghostResultOrderSorted)) {
            return ghostResultOrderSorted;
        }
        // Each pair keeps its faction index alongside its score, so the original position is still
        // known after the sort.
        ghostResultOrderSorted = new ArrayList<>(ghostResultOrder.size());
        for (int i = 0; i < ghostResultOrder.size(); i++) {
            ghostResultOrderSorted.add(Pair.create(i, ghostResultOrder.get(i)));
        }
        Collections.sort(ghostResultOrderSorted, new Comparator<Pair<Integer, Integer>>() {
            @Override
            public int compare(Pair<Integer, Integer> o1, Pair<Integer, Integer> o2) {
                // Negating the comparison puts higher scores first. Collections.sort is stable, so
                // equal scores keep their faction order.
                return -Integer.compare(o1.second, o2.second);
            }
        });

        return ghostResultOrderSorted;
    }
}
