package com.netease.mpay.data.model;

/** The user's balance as last answered with the user's data, and until when it holds (ms, 0: no limit). */
public class BalanceInfo {
    public long balance;
    public boolean updated;
    public long expireTime;
}
