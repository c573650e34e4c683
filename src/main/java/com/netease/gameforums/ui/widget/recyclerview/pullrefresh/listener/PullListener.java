package com.netease.gameforums.ui.widget.recyclerview.pullrefresh.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.gameforums.ui.widget.pullrefresh.PullRefreshLayout;

/**
 * Listener for pull refresh and load more
 */

public interface PullListener {
    /**
     * 下拉刷新
     */
    void onPullRefresh(PullRefreshLayout pullRefreshLayout, RecyclerView recyclerView, int position);

    /**
     * 上拉加载更多
     */
    void onLoadMore(PullRefreshLayout pullRefreshLayout, RecyclerView recyclerView, int position);
}
