/*
 * Two outline shapes: rectangle and oval.
 */
package com.netease.gameforums.ui.utils;

public enum SelectorUtil$Shape {
        RECTANGLE, OVAL
    }
