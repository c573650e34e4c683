/*
 * Signals that notch detection has finished and its results can be read.
 */
package com.netease.cc.utils.notch.callback;

/**
 * 刘海检测完成回调
 */
public interface NotchCallback {
    void onComplete();
}
