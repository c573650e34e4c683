package com.netease.ccgroomsdk.activity.gift.callback;

public interface GiftResultListener {
    void onResult(boolean b, int i, String s);

    /**
     * Cancel notification, separate from onResult, so callers must handle both paths.
     */
    void onCancel2();
}
