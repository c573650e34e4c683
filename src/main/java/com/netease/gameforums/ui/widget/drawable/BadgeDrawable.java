package com.netease.gameforums.ui.widget.drawable;

/**
 * The outer class of the badge's nested enum; the first commit holds no more of it.
 */
public class BadgeDrawable {

    /**
     * Badge outline choices.
     */
    public enum Shape {
        OVAL,
        RECT
    }
}
