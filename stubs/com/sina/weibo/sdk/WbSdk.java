// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which no registry serves: a plain stand-in
// that answers as a device without the Weibo app (every authorize fails).
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    private static AuthInfo authInfo;

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }

    public static boolean isInstalled() {
        return authInfo != null;
    }
}
