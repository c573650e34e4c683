/*
 * Implements both AbsListView scroll callbacks as empty methods, so scroll events are ignored.
 */
package com.netease.cc.utils;

import android.widget.AbsListView;

public class EmptyOnScrollListener implements AbsListView.OnScrollListener {

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
