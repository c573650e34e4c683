/*
 * Holds one game mode's win record and turns it into display text. getPercent gives the win rate
 * on a 0 to 100 scale, and getDesc formats it to one decimal place inside a chess or a non-chess
 * string template.
 */
package com.netease.gameforums.modules.me.entity;

import app.ui.ids3.StringRes2;

import com.netease.gameforums.baselib.utils.NumberUtils;
import com.netease.gameforums.baselib.utils.StringUtil;

public class BattleDataGPInfo {

    public String name;
    public int color;
    public int winCount;
    public int gameCount;
    public boolean isChess;

    public String getDesc() {
        String percent = NumberUtils.formatDecimal(getPercent(), 1);
        final int strRes = isChess ? StringRes2.me_game_detail_gp_desc_chess : StringRes2.me_game_detail_gp_desc;
        return StringUtil.getString(strRes, percent);
    }

    public float getPercent() {
        // A gameCount of zero or less returns 0 instead of dividing. For example, 3 wins in 8
        // games gives 37.5.
        return gameCount <= 0 ? 0f : ((float)winCount / gameCount) * 100;
    }
}
