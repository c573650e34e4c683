/*
 * One board snapshot: its hero cards plus a fetter map keyed by fetter id. transfer() transfers
 * every hero, then turns the map into the fetters list. It sets each value's id from its key
 * before that value's own transfer() uses the id to look up its resource.
 */
package com.netease.gameforums.modules.me.entity.chessdetail;

import com.google.gson.annotations.SerializedName;
import com.netease.gameforums.baselib.utils.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChessItemInfo {

    @SerializedName("card_data")
    public List<ChessHeroInfo> heros;

    @SerializedName("fetter_data")
    HashMap<Integer, ChessFetterInfo> fetterInfoHashMap;

    public transient List<ChessFetterInfo> fetters;

    void transfer() {
        if (!ToolUtil.isEmpty(heros)) {
            for (ChessHeroInfo heroInfo : heros) {
                heroInfo.transfer();
            }
        }

        if (fetterInfoHashMap != null) {
            // If the map is null, fetters is never created and stays null.
            fetters = new ArrayList<>(fetterInfoHashMap.size());
            for (Map.Entry<Integer, ChessFetterInfo> entry : fetterInfoHashMap.entrySet()) {
                ChessFetterInfo fetter = entry.getValue();
                fetter.id = entry.getKey();
                fetter.transfer();
                fetters.add(fetter);
            }

            // HashMap iteration order is unspecified, so the list is sorted by ascending id to
            // give a stable display order.
            ToolUtil.safeSort(fetters, (o1, o2) -> Integer.compare(o1.id, o2.id));
        }
    }

}
