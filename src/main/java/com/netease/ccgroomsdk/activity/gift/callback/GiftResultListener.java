package com.netease.ccgroomsdk.activity.gift.callback;

public interface GiftResultListener {
    void onResult(boolean b, int i, String s);

    /**
     * The user chose to type a count of their own, so the number input opens.
     */
    void showNumberInputPopup();
}
