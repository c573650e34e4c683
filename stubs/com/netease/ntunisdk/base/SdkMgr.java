/*
 * Stand-in for the platform sign-in SDK (ntunisdk), which needs the maker's account servers: it
 * hands out the one channel, an SdkBase (see there for what it does).
 */
package com.netease.ntunisdk.base;

public class SdkMgr {
    private static final SdkBase INSTANCE = new SdkBase();

    public static GamerInterface getInst() {
        return INSTANCE;
    }
}
