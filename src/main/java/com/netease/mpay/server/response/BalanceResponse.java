package com.netease.mpay.server.response;

/** An account's balance and status: real-name state, status texts, and a confirmation with its message. */
public class BalanceResponse extends BaseResponse2 {
    public long balance;
    public int realnameStatus;
    public String statusText;
    public String statusExtra;
    public boolean confirmed;
    public String value;
}
