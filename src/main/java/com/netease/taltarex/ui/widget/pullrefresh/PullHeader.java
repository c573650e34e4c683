package com.netease.taltarex.ui.widget.pullrefresh;

/**
 * Pull header
 */
public interface PullHeader extends PullStateListener {

}
