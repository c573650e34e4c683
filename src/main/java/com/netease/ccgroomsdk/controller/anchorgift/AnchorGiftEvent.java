/*
 * EventBus message carrying an integer code; the manager posts code 0.
 */
package com.netease.ccgroomsdk.controller.anchorgift;

public class AnchorGiftEvent {
    public int code;
    public AnchorGiftEvent (int event) {
        code = event;
    }
}
