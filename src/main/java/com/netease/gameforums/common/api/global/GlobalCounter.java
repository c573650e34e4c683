/*
 * Holds one process-wide mutable int in a static field.
 */
package com.netease.gameforums.common.api.global;

public class GlobalCounter {
    public static int value;
}
