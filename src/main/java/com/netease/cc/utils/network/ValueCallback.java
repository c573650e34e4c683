/*
 * Single-method callback interface that hands over one value of type T.
 */
package com.netease.cc.utils.network;

public interface ValueCallback<T> {
    void onValue(T t);
}
