/*
 * Response holding integer min and max bounds; the constructor stores them without checking that
 * min <= max.
 */
package com.netease.mpay.server.response;

public class Range extends BaseResponse2 {

    public int min;
    public int max;

    public Range(int min, int max) {
        this.min = min;
        this.max = max;
    }
}
