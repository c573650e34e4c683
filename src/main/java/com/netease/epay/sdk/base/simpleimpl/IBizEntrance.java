package com.netease.epay.sdk.base.simpleimpl;

import android.content.Context;

/**
 * An optional module's entry, loaded by class name.
 */
public interface IBizEntrance {
    void start(Context context);
}
