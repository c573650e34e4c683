/*
 * Single-method callback with no arguments, for code that runs a refresh.
 */
package com.netease.gameforums.ui.widget.pullrefresh;

public interface OnRefreshListener {

    void onRefresh();
}
