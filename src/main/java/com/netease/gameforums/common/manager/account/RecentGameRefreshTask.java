/*
 * Stores fetched recent-game records into a role table on a background thread and, unless the
 * store returns -1, posts that table on the recent-game refresh LiveData.
 */
package com.netease.gameforums.common.manager.account;

import com.netease.gameforums.baselib.interfaces.callbacks.BackgroundTask;
import com.netease.gameforums.common.event.LiveDataBus;
import com.netease.gameforums.net.entity.ListData;

final class RecentGameRefreshTask extends BackgroundTask<Integer> {

    final RecentGamesCallback outer;
    final ListData data;

    RecentGameRefreshTask(RecentGamesCallback outer, ListData data) {
        this.outer = outer;
        this.data = data;
    }

    @Override
    public Integer doInBackground() {
        return outer.table.refreshRecentGame(data.getData());
    }

    @Override
    public void onResult(Integer integer) {
        // A result of -1 skips the post.
        if (integer != -1) {
            LiveDataBus.INSTANCE.getRecentGameRefreshLiveData().setData(outer.table);
        }
    }
}
