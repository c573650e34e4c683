package com.netease.gameforums.ui.widget.drawable;

/**
 * The outer class of the badge's nested enum; no more of the badge drawable is in the tree.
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
