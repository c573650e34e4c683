package com.netease.gameforums.baselib.utils;

/**
 * 可修改的二元组
 */
public class MutablePair<F, S> {
    public F first;
    public S second;

    public MutablePair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public static <F, S> MutablePair<F, S> create(F first, S second) {
        return new MutablePair<>(first, second);
    }
}
