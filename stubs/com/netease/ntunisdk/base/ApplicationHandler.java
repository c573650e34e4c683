/*
 * Stand-in for the platform SDK's Application hooks (ntunisdk). The SDK has nothing to set up
 * here, so both hooks do nothing.
 */
package com.netease.ntunisdk.base;

import android.app.Application;
import android.content.Context;

public class ApplicationHandler {

    public static void handleOnApplicationAttachBaseContext(Context base, Application application) {
    }

    public static void handleOnApplicationOnCreate(Context context, Application application) {
    }
}
