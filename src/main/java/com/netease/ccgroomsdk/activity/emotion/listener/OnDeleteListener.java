/*
 * No-argument callback; the emotion panel answers it with a delete keypress.
 */
package com.netease.ccgroomsdk.activity.emotion.listener;

public interface OnDeleteListener {
    void onDelete();
}
