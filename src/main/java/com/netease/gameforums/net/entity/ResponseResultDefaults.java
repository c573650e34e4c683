/*
 * Shared default for getTotal, which ignores its argument and returns 0.
 */
package com.netease.gameforums.net.entity;

public final class ResponseResultDefaults {

    public static int getTotal(ResponseResult o) {
        return 0;
    }
}
