package com.netease.ccgroomsdk.activity.msgarea;

/**
 * Mutable int box, so an index can be changed from inside callbacks.
 */
public class IndexHolder {
    public int value;

    public IndexHolder(int value){
        this.value = value;
    }
}
