package com.netease.gameforums.baselib.other.audio;

/**
 * Gets the seconds left before recording stops by itself.
 */
public interface CountDownListener {
    void onCount(int count);
}
