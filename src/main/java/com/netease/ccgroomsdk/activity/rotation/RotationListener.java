/*
 * Receives whether the sensed orientation is landscape, in either direction.
 */
package com.netease.ccgroomsdk.activity.rotation;

public interface RotationListener {
    void onLandscapeChanged(boolean isLandscape);
}
