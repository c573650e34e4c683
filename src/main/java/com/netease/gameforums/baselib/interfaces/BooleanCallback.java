package com.netease.gameforums.baselib.interfaces;

/**
 * 返回是否已处理的回调
 */
public interface BooleanCallback<T> {
    boolean onCall(T t);
}
