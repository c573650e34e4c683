/*
 * Plain event object that carries a single integer result code.
 */
package com.netease.cc.tcpclient;

public class TcpResultEvent {
    public int resultCode;

    public TcpResultEvent(int resultCode) {
        this.resultCode = resultCode;
    }
}
