/*
 * Single callback that hands over the GiftModel the user picked.
 */
package com.netease.ccgroomsdk.activity.gift.callback;

import com.netease.ccgroomsdk.activity.gift.model.GiftModel;

public interface GiftCallback {
    void onGiftSelected(GiftModel model);
}
