package com.netease.gameforums.baselib.other.audio;

/**
 * Receives each actual state change; setting the same state again does not trigger it.
 */
public interface StateListener {
    void onStateChanged(State state);
}
