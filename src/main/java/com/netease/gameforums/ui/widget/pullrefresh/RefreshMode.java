package com.netease.gameforums.ui.widget.pullrefresh;

public enum RefreshMode {
    /** Header view is laid out above the moving content, default */
    PULL_HEADER,
    /**
     * Header is not moved with the content.
     */
    HOLD_HEADER,
    DISABLE_AUTO_PULL
}
