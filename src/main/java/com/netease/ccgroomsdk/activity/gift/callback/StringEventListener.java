/*
 * Two-way result callback: a JSON string on success or an error message.
 */
package com.netease.ccgroomsdk.activity.gift.callback;

public interface StringEventListener {
    void onSuccess(String json);
    void onError(String msg);
}
