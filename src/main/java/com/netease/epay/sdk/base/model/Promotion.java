/*
 * Describes one discount offer. getAmount turns the amount string into a BigDecimal, giving 0.00
 * for random-type offers and for amounts that are missing or cannot be parsed.
 */
package com.netease.epay.sdk.base.model;

import android.text.TextUtils;

import java.math.BigDecimal;

public class Promotion {

    public String promotionId; // 优惠Code
    public String promotionName; // 优惠名称
    public String promotionAmount; // 只对固定立减有效
    // RANDOM 为随机立减
    public String promotionType;
    public String tag;
    public String msg;
    public String deadline;
    public String showMsg;
    public boolean isMark; //是否角标

    public static final String RANDOM = "RANDOM";

    public boolean isRandom() {
        // Null-safe and case-sensitive: only the exact string "RANDOM" counts.
        return TextUtils.equals(RANDOM, promotionType);
    }

    public BigDecimal getAmount() {
        // Default of 0.00, kept for random offers and null amounts.
        BigDecimal result = new BigDecimal("0.00");
        if (!isRandom() && promotionAmount != null) {
            try {
                // Keeps the string's own scale, so "5" gives 5 and "5.50" gives 5.50.
                result = new BigDecimal(promotionAmount);
            } catch (NumberFormatException e) {
                result = new BigDecimal("0.00");
            }
        }
        return result;
    }

}
