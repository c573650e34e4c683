package com.netease.gameforums.ui.utils;

/**
 * Switch for the screens' fragment transitions.
 */
public class AnimConfig {
    public static boolean enabled = true;
}
