/*
 * Wraps one mutable boolean so several holders of the same object can read and change it in place.
 */
package com.netease.ccgroomsdk.activity.gift.svga;

public class FlagHolder {

    public boolean flag;

    public FlagHolder(boolean _flag){
        flag = _flag;
    }
}
