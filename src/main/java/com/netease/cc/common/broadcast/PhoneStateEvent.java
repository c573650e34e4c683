/*
 * Carries no data; receiving it means a call state changed or an outgoing call began.
 */
package com.netease.cc.common.broadcast;

public class PhoneStateEvent {
    public PhoneStateEvent() {
    }
}
