package com.netease.gameforums.modules.game.ui.activity;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.modules.game.entity.TeamPlayerInfo;

import java.util.List;

/**
 * Hands a team's fetched players to the activity's player grid.
 */
public final class TeamHomeListCallback implements SimpleCallback<List<TeamPlayerInfo>> {
    private final TeamHomeDetailActivity activity;

    public TeamHomeListCallback(TeamHomeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCall(List<TeamPlayerInfo> players) {
        activity.fillPlayers(players);
    }
}
