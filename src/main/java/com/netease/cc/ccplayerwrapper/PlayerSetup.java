package com.netease.cc.ccplayerwrapper;

import android.content.Context;

/**
 * Process-wide player options, set by PlayerWrapper.initialize; a later call replaces them.
 */
public class PlayerSetup {
    static Context appContext;
    static boolean useBackupHost;
    static boolean mock;

    public static void init(Context context, boolean useBackupHost, boolean mock) {
        if (context != null) {
            PlayerSetup.appContext = context.getApplicationContext();
        }
        PlayerSetup.useBackupHost = useBackupHost;
        PlayerSetup.mock = mock;
    }
}
