/*
 * Callback with one method that takes no arguments and returns nothing.
 */
package com.netease.ccgroomsdk.activity.listeners;

public interface OnActionListener {
    void onAction();
}
