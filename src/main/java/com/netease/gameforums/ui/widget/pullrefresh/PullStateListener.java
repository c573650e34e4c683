/*
 * Four callbacks that each receive the shared RefreshState: pull start, pull progress, refreshing
 * and finish.
 */
package com.netease.gameforums.ui.widget.pullrefresh;

/**
 * 下拉状态监听
 */
public interface PullStateListener {
    void onStartPull(PullRefreshLayout.RefreshState state);

    void onPullProgress(PullRefreshLayout.RefreshState state);

    void onRefreshing(PullRefreshLayout.RefreshState state);

    void onFinish(PullRefreshLayout.RefreshState state);
}
