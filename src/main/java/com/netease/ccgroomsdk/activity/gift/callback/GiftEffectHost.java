/*
 * Gives a gift effect a Handler to post on and a finish callback.
 */
package com.netease.ccgroomsdk.activity.gift.callback;

import android.os.Handler;

public interface GiftEffectHost {
    Handler getHandler();
    void onFinish();
}
