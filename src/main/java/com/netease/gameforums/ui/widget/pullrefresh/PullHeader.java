package com.netease.gameforums.ui.widget.pullrefresh;

/**
 * Pull header
 */
public interface PullHeader extends PullStateListener {

}
