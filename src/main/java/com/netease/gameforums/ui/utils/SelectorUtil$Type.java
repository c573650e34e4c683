/*
 * Two drawing modes: stroke or fill.
 */
package com.netease.gameforums.ui.utils;

public enum SelectorUtil$Type {STROKE, Fill}
