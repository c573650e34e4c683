package com.netease.epay.sdk.pay.listener;

import android.view.View;

import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.util.ToastUtil;

/**
 * A card whose bank does not take this merchant's payments: tells why.
 */
class CardNotSupportClickListener implements View.OnClickListener {
    private final Card card;

    CardNotSupportClickListener(Card card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        ToastUtil.show(v.getContext(), card.getDesp());
    }
}
