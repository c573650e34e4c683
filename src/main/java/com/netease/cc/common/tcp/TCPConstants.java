package com.netease.cc.common.tcp;

public class TCPConstants {
    /**
     * Default TCP connect timeout (10 s), also the delay before a reconnect.
     */
    public static final long TCP_TIMEOUT = 10 * 1000;
}
