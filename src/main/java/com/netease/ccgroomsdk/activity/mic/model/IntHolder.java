/*
 * Mutable int box whose value callers can change through a shared reference.
 */
package com.netease.ccgroomsdk.activity.mic.model;

public class IntHolder {
    public int value;

    public IntHolder(int value){
        this.value = value;
    }
}
