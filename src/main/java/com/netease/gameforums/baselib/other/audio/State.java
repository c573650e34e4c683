package com.netease.gameforums.baselib.other.audio;

/**
 * The states reported through StateListener and returned by getState().
 */
public enum State {
    IDLE,
    RECORDING,
    COUNTDOWN,
}
