package com.netease.cc.ccplayerwrapper;

public class Constants {

    /** States PlayerHandler moves the player through. */
    public enum PLAY_STATE {
        INIT, PREPARING, PREPARED, PLAYING, PAUSED, COMPLETED, STOPPED, ERROR
    }
}
