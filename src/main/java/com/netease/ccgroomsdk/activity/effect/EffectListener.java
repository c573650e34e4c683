/*
 * Callbacks an effect fires when its animation starts and when it ends.
 */
package com.netease.ccgroomsdk.activity.effect;

import android.view.View;

public interface EffectListener {

    void onEffectStart(View animationView);

    void onEffectEnd(View animationView);
}
