/*
 * Keeps one shared integer flag in a lazily created instance, and callers set, read and clear it
 * through that instance.
 */
package com.netease.download.network;

public class ConnectionState {

    private static ConnectionState instance;

    private int flag = 0;

    private ConnectionState(){}

    public static ConnectionState getInstance() {
        if (instance == null) {
            instance = new ConnectionState();
        }
        return instance;
    }

    public void setFlag(int flag){
        this.flag = flag;
    }

    public boolean isFlag(){
        // Any non-zero value, negative included, counts as set.
        return flag != 0;
    }

    public void clearFlag(){
        this.flag = 0;
    }

    public int getFlag(){
        return flag;
    }
}
