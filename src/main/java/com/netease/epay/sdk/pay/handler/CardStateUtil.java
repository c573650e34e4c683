package com.netease.epay.sdk.pay.handler;

import com.netease.epay.sdk.base.model.Card;

public class CardStateUtil {
    /**
     * 1 when the card must be verified (SMS) before it pays, else 0.
     */
    public static int getCardState(Card card) {
        return card.needVerify ? 1 : 0;
    }
}
