/*
 * Confirmation page for paying through a signed channel; onShow() fills in the app icon, product
 * name and price from the OrderInit data. The caller then puts the same views into one of two
 * states: bindSignedState() for an item already signed, or showUnsignedState() with
 * bindSignMethod() for a method still to be signed. Each of the two bind methods replaces the
 * confirm button's click handler, so the later call decides which listener callback a tap reaches.
 */
package com.netease.mpay.view.login;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mpay.R;
import com.netease.mpay.server.response.ItemList;
import com.netease.mpay.server.response.OrderInit;
import com.netease.mpay.server.response.SignMethods;
import com.netease.mpay.widget.AdUtils;

public class SignPayView extends BasePage<OrderInit, SignPayView.SignPayListener> {

    public SignPayView(Activity activity, OrderInit data, SignPayListener listener) {
        super(activity, data, listener, R.layout.netease_mpay__sign_pay);
    }

    @Override
    void onShow() {
        setBackVisible(false);
        ImageView gameIcon = (ImageView) activity.findViewById(R.id.netease_mpay__game_icon);
        // Any failure while loading the application icon hides the image instead of failing the
        // page.
        try {
            gameIcon.setImageDrawable(AdUtils.getDrawable(activity.getResources(), activity.getApplicationInfo().icon));
            gameIcon.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            gameIcon.setVisibility(View.GONE);
        }
        TextView productView = (TextView) activity.findViewById(R.id.netease_mpay__sign_pay_product);
        productView.setText(data.productName);

        TextView priceView = (TextView) activity.findViewById(R.id.netease_mpay__sign_pay_price);
        // The unit string is prepended with no separator, so a rate of 6 shows as the unit
        // immediately followed by 6.
        priceView.setText(activity.getString(R.string.netease_mpay__price_unit_rmb) + data.rate);

    }

    /**
     * A null method leaves the page unchanged. Otherwise it shows the method's subtitle, loads its
     * icon from the type through getPayIcon, and points the confirm button at onSign with this
     * method.
     */
    public void bindSignMethod(final SignMethods.SignMethod method) {
        if (method != null) {
            TextView channel = (TextView) activity.findViewById(R.id.netease_mpay__channel_name);
            channel.setText(method.subtitle);
            ImageView channelIcon = (ImageView) activity.findViewById(R.id.netease_mpay__channel_icon);
            listener.loadIcon(channelIcon, method.appName, SignMethods.SignMethod.getPayIcon(method.type), activity.getResources().getDimensionPixelSize(R.dimen.netease_mpay__ic_15));
            View payView = activity.findViewById(R.id.netease_mpay__confirm_pay);
            payView.setOnClickListener(new AdUtils.DebouncedClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    if (listener != null) {
                        listener.onSign(method);
                    }
                }
            });
        }
    }

    /**
     * Switches the shared views to the signed wording and clears the switch-method row's listener,
     * hiding its arrow. It shows the item's title and icon, resolved from the id via
     * getPayIconBasic with desc as the app name, and routes confirm to onSignedPay. item must not
     * be null.
     */
    public void bindSignedState(final ItemList.Item item) {
        TextView titleView = (TextView) activity.findViewById(R.id.netease_mpay__title);
        titleView.setText(R.string.netease_mpay__signed_pay);

        TextView tipsView = (TextView) activity.findViewById(R.id.netease_mpay__sign_state_text);
        tipsView.setText(R.string.netease_mpay__signed);

        TextView descriptionView = (TextView) activity.findViewById(R.id.netease_mpay__sign_pay_description);
        descriptionView.setText(activity.getString(R.string.netease_mpay__signed_pay_description, item.title));

        activity.findViewById(R.id.netease_mpay__sign_switch_method_frame).setOnClickListener(null);
        activity.findViewById(R.id.netease_mpay__channel_enter).setVisibility(View.GONE);

        TextView channel = (TextView) activity.findViewById(R.id.netease_mpay__channel_name);
        channel.setText(item.title);
        ImageView channelIcon = (ImageView) activity.findViewById(R.id.netease_mpay__channel_icon);
        listener.loadIcon(channelIcon, item.desc, SignMethods.SignMethod.getPayIconBasic(item.id), activity.getResources().getDimensionPixelSize(R.dimen.netease_mpay__ic_15));
        View payView = activity.findViewById(R.id.netease_mpay__confirm_pay);
        payView.setOnClickListener(new AdUtils.DebouncedClickListener() {
            @Override
            protected void onSafeClick(View v) {
                if (listener != null) {
                    listener.onSignedPay(item);
                }
            }
        });
    }

    /**
     * Restores the unsigned wording. The switch-method row is clickable, with its arrow, only when
     * hasUnsigned is true; otherwise its listener is cleared. The confirm button keeps whatever
     * handler the last bind set.
     */
    public void showUnsignedState(boolean hasUnsigned) {
        TextView titleView = (TextView) activity.findViewById(R.id.netease_mpay__title);
        titleView.setText(R.string.netease_mpay__sign_and_pay);

        TextView tipsView = (TextView) activity.findViewById(R.id.netease_mpay__sign_state_text);
        tipsView.setText(R.string.netease_mpay__sign_method);

        TextView descriptionView = (TextView) activity.findViewById(R.id.netease_mpay__sign_pay_description);
        descriptionView.setText(activity.getString(R.string.netease_mpay__not_sign_pay_description));

        View signChannel = activity.findViewById(R.id.netease_mpay__sign_switch_method_frame);
        View enterView = activity.findViewById(R.id.netease_mpay__channel_enter);
        if (hasUnsigned) {
            enterView.setVisibility(View.VISIBLE);
            signChannel.setOnClickListener(new AdUtils.DebouncedClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    if (listener != null) {
                        listener.onSwitchMethod();
                    }
                }
            });
        } else {
            enterView.setVisibility(View.GONE);
            signChannel.setOnClickListener(null);
        }
    }

    public interface SignPayListener extends PageCallback {
        void onSign(SignMethods.SignMethod method);

        void onSignedPay(ItemList.Item item);

        void onSwitchMethod();

        void loadIcon(ImageView view, String appName, int type, int size);
    }
}
