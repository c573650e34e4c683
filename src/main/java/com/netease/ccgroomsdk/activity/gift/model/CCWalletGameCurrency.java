/*
 * Holds a user's balance of each wallet currency, as read from a JSON object.
 */
package com.netease.ccgroomsdk.activity.gift.model;

import com.netease.ccgroomsdk.config.UserPrefs;

import java.io.Serializable;

import org.json.JSONObject;

public class CCWalletGameCurrency implements Serializable {

    public long goldCoin;// long 普通金币数量
    public long giftGold;// long 礼物金币数量
    public long silverCoin;// long 普通银币数量
    public long giftSilver;// long 礼物银币数量
    public long paidTicket;//long 付费球票
    public long freeTicket;// long 免费球票
    public long diamond;//long 普通钻石
    public long giftDiamond;//long 礼物钻石
    /**
     * parseJson does not set these two fields, so they stay 0 on objects it builds.
     */
    public long luckyBag;
    public long iosPaidCTicket;

    /**
     * Each balance takes the JSON value when its key exists, or else the value cached in
     * UserPrefs. For example, a payload without "diamond" keeps the stored diamond count.
     */
    public static CCWalletGameCurrency parseJson(JSONObject jsonData) {
        CCWalletGameCurrency currency = new CCWalletGameCurrency();

        currency.goldCoin = jsonData.optLong("generalgold", UserPrefs.getGoldCoin());
        currency.giftGold = jsonData.optLong("giftgold", UserPrefs.getGiftGold());
        currency.silverCoin = jsonData.optLong("generalsilver", UserPrefs.getSilverCoin());
        currency.giftSilver = jsonData.optLong("giftsilver", UserPrefs.getGiftSilver());
        currency.paidTicket = jsonData.optLong("cquan", UserPrefs.getPaidTicket());
        currency.freeTicket = jsonData.optLong("fquan", UserPrefs.getFreeTicket());
        currency.diamond = jsonData.optLong("diamond", UserPrefs.getDiamond());
        currency.giftDiamond = jsonData.optLong("giftdiamond", UserPrefs.getGiftDiamond());

        return currency;
    }
}
