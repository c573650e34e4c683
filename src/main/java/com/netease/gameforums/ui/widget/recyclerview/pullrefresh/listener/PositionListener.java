/*
 * Callback that receives a changed position as an int.
 */
package com.netease.gameforums.ui.widget.recyclerview.pullrefresh.listener;

public interface PositionListener {
    void onPositionChanged(int position);
}
