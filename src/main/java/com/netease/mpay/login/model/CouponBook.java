/*
 * Stores a header and a list of coupons, flattening each coupon into four keys made of a one-digit
 * field prefix followed by the coupon's index. Loading recovers the coupon count from the map's
 * size once the header key is removed, so every coupon must contribute exactly four entries.
 * hasValidCoupons checks titles and expiry times. deepCopy clones each coupon so that the copy's
 * list can change independently.
 */
package com.netease.mpay.login.model;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CouponBook extends CloneableModel {
    /**
     * Coupon's own serialize and deserialize write and read nothing; its fields are saved and
     * loaded only through CouponBook's keys.
     */
    public static class Coupon extends CloneableModel {
        public String code;
        public String title;
        public long expiresAt;
        public String link;

        @Nullable
        public Coupon copyCoupon() {
            return (Coupon)this.cloneObject();
        }

        @Override
        void serialize(HashMap<String, String> stringMap) {
        }

        @Override
        void deserialize(HashMap<String, String> stringMap, ModelLoader.LoadContext loadContext) {
        }

        @Override
        @Nullable
        public CloneableModel copy() {
            return this.copyCoupon();
        }
    }

    public String header;
    public ArrayList<Coupon> coupons = new ArrayList<Coupon>();

    @Override
    void serialize(HashMap<String, String> stringMap) {
        // A null list writes nothing, not even the header.
        if (coupons != null) {
            putString(stringMap, "4", header);
            int size = coupons.size();
            for (int i = 0; i < size; i++) {
                Coupon c = coupons.get(i);
                // A key is the prefix plus the index, so coupon 12's title is "112". The prefix is
                // always the first character, so keys never collide. putString writes the key even
                // for null values, which keeps four entries per coupon.
                putString(stringMap, "0" + i, c.code);
                putString(stringMap, "1" + i, c.title);
                putString(stringMap, "2" + i, String.valueOf(c.expiresAt));
                putString(stringMap, "3" + i, c.link);
            }
        }
    }

    @Override
    void deserialize(HashMap<String, String> stringMap, ModelLoader.LoadContext loadContext) {
        header = removeString(stringMap, "4");
        // With the header removed, the remaining entries divided by four give the count: 9 entries
        // including the header leave 8, which means 2 coupons. Integer division drops any stray
        // entries.
        int size = stringMap.size() / 4;
        for (int i = 0; i < size; ++i) {
            Coupon c = new Coupon();
            c.code = removeString(stringMap, "0" + i);
            c.title = removeString(stringMap, "1" + i);
            // expiresAt is written as decimal text and read back with removeLong, defaulting to 0.
            c.expiresAt = removeLong(stringMap, "2" + i, 0);
            c.link = removeString(stringMap, "3" + i);
            coupons.add(c);
        }
    }

    /**
     * True only when the list has at least one coupon and every coupon has a non-empty title and
     * an expiresAt, in milliseconds, no earlier than now; one bad coupon makes the whole result
     * false.
     */
    public boolean hasValidCoupons() {
        if (coupons != null && coupons.size() > 0) {
            for (Coupon c : coupons) {
                if (TextUtils.isEmpty(c.title) || c.expiresAt < System.currentTimeMillis()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    @Nullable
    public CloneableModel copy() {
        return this.deepCopy();
    }

    @Nullable
    public CouponBook deepCopy() {
        CouponBook book = (CouponBook)cloneObject();
        if (book != null) {
            if (this.coupons != null) {
                book.coupons = new ArrayList<Coupon>();
                // Null coupons are skipped. Each copy is a shallow clone, which is enough because
                // a coupon's fields are Strings and a long.
                for (Coupon c : this.coupons) {
                    if (c != null) {
                        book.coupons.add(c.copyCoupon());
                    }
                }
            } else {
                book.coupons = null;
            }
        }
        return book;
    }
}
