/*
 * Base for listeners that handle only pull refresh: onLoadMore gets an empty, deprecated body, so
 * subclasses implement onPullRefresh alone.
 */
package com.netease.gameforums.ui.widget.recyclerview.pullrefresh.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.gameforums.ui.widget.pullrefresh.PullRefreshLayout;

public abstract class LoadMoreAdapter implements PullListener {
    /**
     * 上拉加载更多
     */
    @Deprecated
    @Override
    public void onLoadMore(PullRefreshLayout pullRefreshLayout, RecyclerView recyclerView, int position) {

    }
}
