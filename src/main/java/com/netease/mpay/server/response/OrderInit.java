/*
 * Order-initialisation response with the order id, product, currency, rate text and the list of
 * offered payment channels. PayChannel implements Parcelable so a channel can be passed between
 * Android components. Its Parcel constructor must read fields in exactly the order writeToParcel
 * writes them. findChannel looks up an enabled channel by id, and hasEcard builds on it for the
 * "ecard" id. setEcardBalanceText renders a balance into a TextView. getRateTimesTen turns the
 * rate string into an integer rounded up.
 */
package com.netease.mpay.server.response;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.netease.mpay.R;

import java.util.ArrayList;

public class OrderInit extends BaseResponse2 {

    public static class PayChannel implements Parcelable {

        public String channelId;
        public String title;
        public String subtitle;
        public String iconUrl;
        public boolean enabled;
        public String reason;
        public String description;
        public String logoUrl;
        public String guideText;
        public boolean forceDownload;
        public String guideUrl;
        public int status;
        public int balance;
        public String hotImageUrl;
        public String bannerUrl;
        public String linkUrl;
        public boolean onlyUrs;

        /**
         * Leaves every field at its Java default (null, false or 0) so a caller can fill the
         * fields one at a time.
         */
        public PayChannel() {

        }

        /**
         * Must mirror writeToParcel field for field. Adding, removing or reordering a field in
         * only one of the two shifts every later read. Booleans come back from a single byte, and
         * any nonzero value means true.
         */
        protected PayChannel(Parcel in) {
            channelId = in.readString();
            title = in.readString();
            subtitle = in.readString();
            iconUrl = in.readString();
            enabled = in.readByte() != 0;
            reason = in.readString();
            description = in.readString();
            logoUrl = in.readString();
            guideText = in.readString();
            forceDownload = in.readByte() != 0;
            guideUrl = in.readString();
            status = in.readInt();
            balance = in.readInt();
            hotImageUrl = in.readString();
            bannerUrl = in.readString();
            linkUrl = in.readString();
            onlyUrs = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(channelId);
            dest.writeString(title);
            dest.writeString(subtitle);
            dest.writeString(iconUrl);
            // Booleans are written as one byte, 1 for true and 0 for false, which the Parcel
            // constructor turns back with readByte() != 0.
            dest.writeByte((byte) (enabled ? 1 : 0));
            dest.writeString(reason);
            dest.writeString(description);
            dest.writeString(logoUrl);
            dest.writeString(guideText);
            dest.writeByte((byte) (forceDownload ? 1 : 0));
            dest.writeString(guideUrl);
            dest.writeInt(status);
            dest.writeInt(balance);
            dest.writeString(hotImageUrl);
            dest.writeString(bannerUrl);
            dest.writeString(linkUrl);
            dest.writeByte((byte) (onlyUrs ? 1 : 0));
        }

        /**
         * The Parcelable contract requires this field; Android uses it to rebuild single instances
         * and arrays when reading a Parcel.
         */
        public static final Creator<PayChannel> CREATOR = new Creator<PayChannel>() {
            @Override
            public PayChannel createFromParcel(Parcel source) {
                return new PayChannel(source);
            }

            @Override
            public PayChannel[] newArray(int size) {
                return new PayChannel[size];
            }
        };
    }

    public String orderId;
    public String productName;
    public String currency;
    public String rate;
    public String extraInfo;
    /**
     * May be null; findChannel then treats the order as having no channels.
     */
    public ArrayList<PayChannel> payChannels;

    /**
     * Returns the first channel that is enabled and has a non-null id equal to channelId. A
     * disabled channel is skipped even when its id matches. The result is null when the list is
     * null or nothing matches. channelId must be non-null because equals is called on it.
     */
    @Nullable
    public PayChannel findChannel(@NonNull String channelId) {
        if (payChannels == null) {
            return null;
        }
        for (PayChannel channel : payChannels) {
            if (channel.enabled) {
                if (channel.channelId != null) {
                    if (channelId.equals(channel.channelId)) {
                        return channel;
                    }
                }
            }
        }
        return null;
    }

    /**
     * True only when findChannel finds an enabled channel whose id is "ecard"; false when
     * payChannels is null or no such channel exists.
     */
    public boolean hasEcard() {
        PayChannel ecardChannel = findChannel("ecard");
        if (ecardChannel != null && ecardChannel.enabled) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A positive balance fills the string template. Zero or a negative balance shows two spaces
     * instead. The view is made visible in both cases, and because it changes a view it must run
     * on the UI thread.
     */
    public static void setEcardBalanceText(Context context, TextView view, int balance) {
        if (balance > 0) {
            view.setText(context.getString(R.string.netease_mpay__ecard_need_balance_template, balance));
        } else {
            view.setText("  ");
        }
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Parses rate as a float and rounds ten times that value up: "1.25" gives ceil(12.5) = 13 and
     * "1" gives 10. A null rate makes Float.valueOf throw NullPointerException, and a non-numeric
     * rate makes it throw NumberFormatException.
     */
    public int getRateTimesTen() {
        Float f = Float.valueOf(rate);
        // force ceil
        return (int) Math.ceil(f * 10);
    }
}
