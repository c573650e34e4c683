/*
 * Extends the payment request with display and channel data: game and product names, an optional
 * balance, a track path and a parcelable PayChannel. The Intent constructor reads PayInfo from
 * extras, and writeExtras appends it after the base fields. The copy constructors share the
 * source's objects instead of copying them. The protected getters fall back to an empty string or
 * null when info or its channel is missing, and getAmount passes the channel display name through
 * parseAmount.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.netease.mpay.server.response.OrderInit;

public class PayRequest2 extends BasePayRequest {
    public PayInfo info;

    public static class PayInfo {
        public String gameName, productName, trackPath;
        public OrderInit.PayChannel channel;
        public Integer balance;

        PayInfo(Intent intent) {
            gameName = getStringParam(intent, IntentExtra.GAME_NAME);
            productName = getStringParam(intent, IntentExtra.PRODUCT_NAME);
            int iBalance = getIntParam(intent, IntentExtra.BALANCE);
            // A value of -1 is taken as "no balance" and stored as null. This matches putToBundle,
            // which leaves out the key when balance is null.
            balance = iBalance != -1 ? iBalance : null;
            trackPath = getStringParam(intent, IntentExtra.TRACK_PATH);
            channel = (OrderInit.PayChannel) getParcelableParam(intent, IntentExtra.CHANNEL);
        }

        public PayInfo(String gameName, String productName, Integer balance, String trackPath, OrderInit.PayChannel channel) {
            this.gameName = gameName;
            this.productName = productName;
            this.balance = balance;
            this.trackPath = trackPath;
            this.channel = channel;
        }

        public String getChannelDisplayName() {
            // Uses logoUrl when it is non-empty and description otherwise, and returns an empty
            // string when there is no channel.
            return channel == null ? "" : TextUtils.isEmpty(channel.logoUrl) ? channel.description : channel.logoUrl;
        }

        void putToBundle(Bundle bnd) {
            putString(bnd, IntentExtra.GAME_NAME, gameName);
            putString(bnd, IntentExtra.PRODUCT_NAME, productName);
            if (balance != null) {
                putInt(bnd, IntentExtra.BALANCE, balance);
            }
            putString(bnd, IntentExtra.TRACK_PATH, trackPath);
            putParcelable(bnd, IntentExtra.CHANNEL, channel);
        }
    }

    protected PayRequest2(Intent intent) {
        super(intent);
        info = new PayInfo(intent);
    }

    protected PayRequest2(PayRequest2 src) {
        super(src);
        this.info = src.info;
    }

    public PayRequest2(BasePayRequest base, PayInfo info) {
        // Keeps the base request's login and callback objects as they are. info may be null, as it
        // is when PrepayFromRequest builds a request without pay info.
        super(base);
        this.info = info;
    }

    @Override
    protected void writeExtras(@NonNull Bundle bundle) {
        super.writeExtras(bundle);

        if (info != null) {
            info.putToBundle(bundle);
        }
    }

    protected String getChannelDesc() {
        return info != null && info.channel != null ? info.channel.title : "";
    }

    protected String getChannelKey() {
        return info != null && info.channel != null ? info.channel.channelId : "";
    }

    protected String getTrackPath() {
        return info != null ? info.trackPath : null;
    }

    protected String getChannelName() {
        return info != null ? info.getChannelDisplayName() : "";
    }

    /**
     * Parses the channel display name as an amount. For example, a channel with an empty logoUrl
     * and description "6" yields 60. A logoUrl that is not numeric makes parseAmount throw.
     */
    public int getAmount() {
        return this.parseAmount(getChannelName());
    }

    public static class PayExtra {
        public String title, subtitle;
        public boolean enabled;

        private PayExtra() {
        }

        @Nullable
        public static PayExtra create(String title, String subtitle, boolean enabled) {
            // Returns null unless both title and subtitle are non-empty, so every caller must
            // null-check the result.
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(subtitle)) {
                return null;
            }
            PayExtra payExtra = new PayExtra();
            payExtra.title = title;
            payExtra.subtitle = subtitle;
            payExtra.enabled = enabled;
            return payExtra;
        }
    }

    @Nullable
    public PayExtra getPayExtra() {
        // Maps the channel's bannerUrl to title, linkUrl to subtitle and onlyUrs to enabled.
        return info != null && info.channel != null ? PayExtra.create(info.channel.bannerUrl, info.channel.linkUrl, info.channel.onlyUrs) : null;
    }
}
