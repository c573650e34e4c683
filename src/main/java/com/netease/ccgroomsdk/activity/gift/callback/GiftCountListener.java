/*
 * Callback receiving a count together with the GiftModel it applies to.
 */
package com.netease.ccgroomsdk.activity.gift.callback;

import com.netease.ccgroomsdk.activity.gift.model.GiftModel;

public interface GiftCountListener {
    void onGiftCount(int count,GiftModel giftModel);
}
