package com.netease.epay.sdk.pay.ui.card;

import com.netease.epay.sdk.pay.ui.PayingActivity;

/**
 * The cashier of a card payment; its card errors are its own to show.
 */
public class CardPayActivity extends PayingActivity {
}
