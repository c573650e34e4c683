/*
 * Carries either a loading flag or an app id to event bus subscribers, chosen by type.
 */
package com.netease.ccgroomsdk.roomentry;

public class EnterRoomEvent {
    public static final int TYPE_APPID = 3;
    public static final int TYPE_LOADING = 9;
    public int type;

    public boolean loading;

    public int appId;

    public EnterRoomEvent(int type) {
        this.type = type;
    }
}
