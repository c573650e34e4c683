/*
 * Carries a fans command id, the related user id and its payload value.
 */
package com.netease.ccgroomsdk.controller.fans;

public class FansEvent {
    public short cmd;
    public int uid;
    public Object value;

    public FansEvent(short cmd, Object value){
        this.cmd = cmd;
        this.value = value;
    }
}
