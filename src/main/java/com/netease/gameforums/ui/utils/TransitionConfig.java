package com.netease.gameforums.ui.utils;

/**
 * Switch for the photo browser's own enter and exit transitions of large (tiled) images.
 */
public class TransitionConfig {
    public static boolean largeTransitionEnabled = true;
}
