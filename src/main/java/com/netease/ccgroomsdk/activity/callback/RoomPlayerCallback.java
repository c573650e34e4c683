/*
 * Callbacks for the room player's prepare, start and stop events.
 */
package com.netease.ccgroomsdk.activity.callback;

public interface RoomPlayerCallback {
    void onPrepare();

    void onStart();

    void onStop();
}
