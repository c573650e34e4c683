// Stand-in for the platform sign-in SDK's (UniSDK) manager, which is not part of this project:
// it hands out the one SdkBase that holds the SDK's properties.
package com.netease.ntunisdk.base;

public class SdkMgr {
    private static final SdkBase inst = new SdkBase();

    public static SdkBase getInst() {
        return inst;
    }
}
