package com.netease.taltarex.ui.utils;

/**
 * Outline shapes a selector can draw.
 */
public enum SelectorUtil$Shape {
        RECTANGLE, OVAL
    }
