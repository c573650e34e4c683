package com.netease.ccgroomsdk.activity.gift.combo;

import com.netease.ccgroomsdk.activity.gift.model.GiftModel;

/**
 * Keeps a gift count inside what the gift allows: at least 1, one for a one-only gift, at most
 * the package stock (cn, -1 for a store gift) or else the gift's max (0 for no limit).
 */
public class GiftCountUtil {

    /** fromOption: the count was picked from the option list rather than typed or carried over. */
    public static int clampCount(boolean fromOption, GiftModel gift, int count) {
        if (gift == null) {
            return count;
        }
        if (gift.onlyOne == 1) {
            return 1;
        }
        int limit = gift.cn == -1 ? gift.max : gift.cn;
        if (limit > 0 && count > limit) {
            count = limit;
        }
        return Math.max(1, count);
    }

    public static int adjustCount(boolean fromOption, GiftModel gift, int count) {
        return clampCount(fromOption, gift, count);
    }
}
