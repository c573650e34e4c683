package com.netease.gameforums.modules.game.ui.activity;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;

/**
 * Hands the resolved season id to TeamHomeDetailActivity.loadTeam, which fetches that season's
 * teams.
 */
public final class TeamHomeCallback implements SimpleCallback<String> {
    private final TeamHomeDetailActivity activity;

    public TeamHomeCallback(TeamHomeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCall(String seasonId) {
        TeamHomeDetailActivity.loadTeam(activity, seasonId);
    }
}
