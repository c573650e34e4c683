/*
 * Adds deposit channel data and a prepay flag to the request. The deposit channel travels as two
 * extras, its type key and its JSON content, and reading it back rebuilds a PayMethod from the key
 * and then fills it from the JSON. The getters return the deposit channel's data when prepay is
 * set, and the ordinary pay channel's data otherwise.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.netease.mpay.Logger;
import com.netease.mpay.server.response.PayMethods;

import org.json.JSONException;
import org.json.JSONObject;

public class PrepayRequest extends PrepayFromRequest {
    public DepositInfo deposit;
    public boolean prepay;

    public static class DepositInfo {
        @Nullable
        public PayMethods.PayMethod depositChannel;
        public String prepayBalance, prepayTrackPath;

        DepositInfo(Intent intent) {
            // depositChannel stays non-null only when both the key and the JSON are present and
            // the JSON parses. Any other case leaves it null, and parse errors are also logged.
            String key = getStringParam(intent, IntentExtra.DEPOSIT_CHANNEL_KEY);
            if (!TextUtils.isEmpty(key)) {
                depositChannel = new PayMethods.PayMethod(key);
                String json = getStringParam(intent, IntentExtra.DEPOSIT_CHANNEL_JSON_CONTENT);
                if (!TextUtils.isEmpty(json)) {
                    try {
                        depositChannel.fromJson(new JSONObject(json));
                    } catch (JSONException e) {
                        depositChannel = null;
                        Logger.logException(e);
                    }
                } else {
                    depositChannel = null;
                }
            } else {
                depositChannel = null;
            }
            prepayBalance = getStringParam(intent, IntentExtra.PREPAY_BALANCE);
            prepayTrackPath = getStringParam(intent, IntentExtra.PREPAY_TRACK_PATH);
        }

        public DepositInfo(PayMethods.PayMethod depositChannel, String prepayBalance, String prepayTrackPath) {
            this.depositChannel = depositChannel;
            this.prepayBalance = prepayBalance;
            this.prepayTrackPath = prepayTrackPath;
        }

        void putToBundle(Bundle bnd) {
            if (depositChannel != null) {
                putString(bnd, IntentExtra.DEPOSIT_CHANNEL_KEY, depositChannel.type);
                try {
                    // If toJson throws, the key is still written but the JSON is not, so the
                    // reading side drops the channel.
                    putString(bnd, IntentExtra.DEPOSIT_CHANNEL_JSON_CONTENT, depositChannel.toJson());
                } catch (JSONException e) {
                    Logger.logException(e);
                }
            }
            putString(bnd, IntentExtra.PREPAY_BALANCE, prepayBalance);
            putString(bnd, IntentExtra.PREPAY_TRACK_PATH, prepayTrackPath);
        }
    }

    public PrepayRequest(Intent intent) {
        super(intent);
        deposit = new DepositInfo(intent);
        // prepay is read from its own extra, independently of the deposit. In this constructor
        // deposit is never null, though its channel may be.
        prepay = getBooleanParam(intent, IntentExtra.IS_PREPAY);
    }

    public PrepayRequest(PrepayFromRequest src, DepositInfo deposit) {
        super(src);
        this.deposit = deposit;
        // Here prepay simply reflects whether a deposit was given.
        this.prepay = deposit != null;
    }

    @Override
    protected void writeExtras(@NonNull Bundle bundle) {
        super.writeExtras(bundle);

        if (deposit != null) {
            deposit.putToBundle(bundle);
        }

        putBoolean(bundle, IntentExtra.IS_PREPAY, prepay);
    }

    public String getPrepayChannelName() {
        return prepay ? (deposit != null && deposit.depositChannel != null ? deposit.depositChannel.name : "") : getChannelDesc();
    }

    public String getPrepayChannelId() {
        return prepay ? (deposit != null && deposit.depositChannel != null ? deposit.depositChannel.type : "") : getChannelKey();
    }

    @Nullable
    public PayExtra getPrepayExtra() {
        // Maps guideDownloadText to title, guideDownloadUrl to subtitle and forceDownload to
        // enabled. When prepay is set but there is no channel, it returns null without falling
        // back to the pay extra.
        return prepay ? (deposit != null && deposit.depositChannel != null ? PayExtra.create(deposit.depositChannel.guideDownloadText
                , deposit.depositChannel.guideDownloadUrl
                , deposit.depositChannel.forceDownload) : null) : super.getPayExtra();
    }

    public String getPrepayTrackPath() {
        // When prepay is set with no deposit, this returns null, unlike the string getters above,
        // which return "".
        return prepay ? (deposit != null ? deposit.prepayTrackPath : null) : getTrackPath();
    }
}
