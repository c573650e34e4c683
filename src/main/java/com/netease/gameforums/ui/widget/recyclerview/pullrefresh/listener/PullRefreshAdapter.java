/*
 * Base for listeners that handle only load more: onPullRefresh gets an empty, deprecated body, so
 * subclasses implement onLoadMore alone.
 */
package com.netease.gameforums.ui.widget.recyclerview.pullrefresh.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.gameforums.ui.widget.pullrefresh.PullRefreshLayout;

public abstract class PullRefreshAdapter implements PullListener {
    /**
     * 下拉刷新
     *
     * @deprecated 已过时
     */
    @Deprecated
    @Override
    public void onPullRefresh(PullRefreshLayout pullRefreshLayout, RecyclerView recyclerView, int position) {

    }
}
