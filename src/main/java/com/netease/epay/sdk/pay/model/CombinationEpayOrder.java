package com.netease.epay.sdk.pay.model;

/**
 * Reply to add_merchantWallet_sub_order.htm.
 */
public class CombinationEpayOrder {
    public String merchantWalletSubOrderId;
}
