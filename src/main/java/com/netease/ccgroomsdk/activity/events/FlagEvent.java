/*
 * Event object carrying one boolean flag, set at construction.
 */
package com.netease.ccgroomsdk.activity.events;

public class FlagEvent {

    public  boolean  flag;

    public FlagEvent( boolean  flag) {
        this.flag = flag;
    }
}
