/*
 * Holds the context and name shared by the storage classes, and prefers the application context
 * over the one passed in.
 */
package com.netease.mpay.f.storage.base;

import android.content.Context;

public class BaseStore {
    protected Context context;
    protected String storeName;

    protected BaseStore(Context context, String name) {
        storeName = name;
        this.context = context.getApplicationContext();
        if (this.context == null) {
            this.context = context;
        }
    }
}
