package com.netease.mpay.realname;

/** Stand-in for the real-name SDK's verification result: -2 cancelled (see RealnameApi). */
public class VerifyResult {
    public int status;
}
