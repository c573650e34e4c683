/*
 * Keeps one shared Context in a volatile static field, so setContext on any thread is seen by
 * getContext, which returns null until set.
 */
package com.netease.cc.utils;

import android.content.Context;

public class AppContextHolder {

    private static volatile Context context;

    public static void setContext(Context context) {
        AppContextHolder.context = context;
    }

    public static Context getContext(){
        return AppContextHolder.context;
    }


}
