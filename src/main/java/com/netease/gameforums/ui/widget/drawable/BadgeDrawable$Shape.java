package com.netease.gameforums.ui.widget.drawable;

/**
 * Badge outline choices.
 */
public enum BadgeDrawable$Shape {
    OVAL,
    RECT
}
