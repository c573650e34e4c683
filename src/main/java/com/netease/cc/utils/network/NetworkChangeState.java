package com.netease.cc.utils.network;

public enum NetworkChangeState {
    WIFI, MOBILE, DISCONNECTED
}
