/*
 * Keeps gift balances and price labels in step with the server. applySendByReward reads the result
 * of a gift send and, based on its sendby code, either refreshes the package list or writes the
 * matching currency balances into UserPrefs. getPriceText picks the label shown for a gift from
 * its held count, price, paid-only flag, type and price unit. Neither method keeps any state of
 * its own.
 */
package com.netease.ccgroomsdk.activity.gift.combo;

import com.netease.cc.utils.AppResHelper;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.gift.model.GiftModel;
import com.netease.ccgroomsdk.config.UserPrefs;
import com.netease.ccgroomsdk.gift.GiftController;

import org.json.JSONObject;

public class GiftPriceHelper {

    /**
     * 赠送礼物后，更新背包/余额
     */
    public static void applySendByReward(JSONObject reward) {
        if (reward == null) {
            return;
        }
        // Without this check optInt would default to 0 and trigger a package refresh for a reward
        // that names no currency.
        if (!reward.has("sendby")) {
            return;
        }
        int creditType = reward.optInt("sendby");
        switch (creditType) {
            case 0: {
                // 更新背包
                GiftController.getInstance().fetchPackageList();
                break;
            }
            case 1: {
                // 银币
                if (reward.has("generalsilver")) {
                    UserPrefs.setSilverCoin(reward.optLong("generalsilver"));
                }
                if (reward.has("giftsilver")) {
                    UserPrefs.setGiftSilver(reward.optLong("giftsilver"));
                }
                break;
            }
            case 2: {
                // 金币
                if (reward.has("generalgold")) {
                    UserPrefs.setGoldCoin(reward.optLong("generalgold"));
                }
                if (reward.has("giftgold")) {
                    UserPrefs.setGiftGold(reward.optLong("giftgold"));
                }
                // Code 2 can also carry cquan, which updates the paid ticket balance the same way
                // code 3 does.
                if (reward.has("cquan")) {
                    // 消耗了C券
                    UserPrefs.setPaidTicket(reward.optLong("cquan"));
                }
                break;
            }
            case 3: {
                // C券
                if (reward.has("cquan")) {
                    UserPrefs.setPaidTicket(reward.optLong("cquan"));
                }
                break;
            }
            case 4: {
                // 钻石
                if (reward.has("diamond")) {
                    UserPrefs.setDiamond(reward.optLong("diamond"));
                }
                if (reward.has("giftdiamond")) {
                    UserPrefs.setGiftDiamond(reward.optLong("giftdiamond"));
                }
                break;
            }
            // Unknown codes change nothing.
            default: {
                // 不处理
            }
        }

    }

    public static String getPriceText(GiftModel giftModel) {
        if (giftModel == null) {
            return "";
        }
        int cn = giftModel.cn;
        int price = giftModel.price;
        // The checks run in order, so a held count wins over any price: a free gift held 3 times
        // shows the count label, not the free label.
        if (cn > 0) {
            // 至少持有一个，显示持有数量
            return AppResHelper.getString(R.string.ccgroomsdk__txt_package_gift_num2, cn);
        } else if (price == 0) {
            // 免费礼物
            return AppResHelper.getString(R.string.ccgroomsdk__txt_gift_free);
        } else {
            if (giftModel.paidOnly == 0) {
                // 银币
                return AppResHelper.getString(R.string.ccgroomsdk__txt_gift_price_silver_no_blank, price * 10);
            } else {
                // For paid-only gifts, type 3 selects the diamond label before priceUnit is
                // checked; priceUnit 2 selects gold, and any other unit falls back to the plain
                // price label.
                if (giftModel.type == 3) {
                    // 钻石
                    return AppResHelper.getString(R.string.ccgroomsdk__txt_gift_price_diamond_no_blank, price);
                } else {
                    if (giftModel.priceUnit == 2) {
                        // 金币
                        return AppResHelper.getString(R.string.ccgroomsdk__txt_gift_price_gold_no_blank, price);
                    } else {
                        return AppResHelper.getString(R.string.ccgroomsdk__txt_gift_price_no_blank, price);
                    }
                }
            }
        }
    }
}
