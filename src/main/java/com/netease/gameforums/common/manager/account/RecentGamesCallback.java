/*
 * Receives the recent-games list fetched for one role and hands it, with the role table fixed at
 * construction, to a RecentGameRefreshTask run in the background.
 */
package com.netease.gameforums.common.manager.account;

import app.rx.RxUtils;

import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.net.BaseSubscriber;
import com.netease.gameforums.net.entity.ListData;

final class RecentGamesCallback extends BaseSubscriber<ListData<RoleTable.RecentGameInfo>> {

    /**
     * Role the results are written to, even if the current role changes before the reply arrives.
     */
    final RoleTable table;

    RecentGamesCallback(RoleManager outer, boolean showErrorMessage, RoleTable table) {
        super(showErrorMessage);
        this.table = table;
    }

    @Override
    public void onNext(ListData<RoleTable.RecentGameInfo> data) {
        RxUtils.executeInBackground(new RecentGameRefreshTask(this, data));
    }
}
