/*
 * Carries one gift effect to play: the gift, sender and receiver names, level, quantity, the combo
 * position as an index out of a total, and whether to show an SVGA animation. All fields are
 * public and set once by the constructor; nothing checks their values.
 */
package com.netease.ccgroomsdk.activity.gift.svga;

import com.netease.ccgroomsdk.activity.gift.model.GiftModel;

public class GiftEffectData {
    public GiftModel giftModel;
    public int type;
    public String senderName;
    public String receiverName;
    public int level;
    public int comboIndex;
    public int comboTotal;
    public int quantity;
    public boolean showSvga;

    public GiftEffectData(GiftModel gift, int type, String senderName, String receiverName, int level, int comboIndex, int comboTotal, int quantity, boolean showSvga) {
        this.giftModel = gift;
        this.comboIndex = comboIndex;
        this.comboTotal = comboTotal;
        this.senderName = senderName;
        this.receiverName = receiverName;
        this.quantity = quantity;
        this.type = type;
        this.level = level;
        this.showSvga = showSvga;
    }

}
