/*
 * Callback delivering a chosen emoji as styled text plus its emotion type.
 */
package com.netease.ccgroomsdk.activity.emotion.listener;

import android.text.SpannableString;

public interface OnEmojiSelectListener {
    void onEmojiSelected(SpannableString spannableString, int emotionType);
}
