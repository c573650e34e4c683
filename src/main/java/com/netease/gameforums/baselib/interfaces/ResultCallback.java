package com.netease.gameforums.baselib.interfaces;

/**
 * 返回判断结果的回调
 */
public interface ResultCallback<T> {
    boolean onCall(T t);
}
