/*
 * Carries a numeric code and an optional payload on the EventBus; the one-argument constructor
 * leaves payload null.
 */
package com.netease.ccgroomsdk.roomvideo;

public class VideoEvent {
    public int code;
    public Object payload;

    public VideoEvent(int type) {
        this.code = type;
    }

    public VideoEvent(int type, Object payload) {
        this.code = type;
        this.payload = payload;
    }
}
