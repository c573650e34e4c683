/*
 * Throws IllegalArgumentException every time it is called, with a message built by String.format
 * from the arguments.
 */
package com.netease.cc.common.okhttp.utils;

public class Preconditions {
    public static void checkArgument(String messageFormat, Object... args) {
        throw new IllegalArgumentException (String.format(messageFormat, args));
    }
}
