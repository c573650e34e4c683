/*
 * Offers a choice between an iOS button and an Android button, each shown only if its constructor
 * flag is true and hidden with GONE otherwise. A tap reports platform 2 for iOS or 1 for Android
 * to the callback. The divider between the buttons appears only when both are shown.
 */
package com.netease.mpay.view.login;

import android.app.Activity;
import android.view.View;

import com.netease.mpay.R;
import com.netease.mpay.widget.AdUtils;

public class PlatformSelectView extends BasePage<Void, PlatformSelectView.PlatformSelectCallback> {
    private boolean androidEnabled, iosEnabled;

    public PlatformSelectView(Activity activity, boolean androidEnabled, boolean iosEnabled, PlatformSelectCallback listener) {
        super(activity, null, listener, R.layout.netease_mpay__select_platform);
        this.androidEnabled = androidEnabled;
        this.iosEnabled = iosEnabled;
    }

    @Override
    void onShow() {
        View iosPlat = activity.findViewById(R.id.netease_mpay__ios);
        if (iosEnabled) {
            iosPlat.setVisibility(View.VISIBLE);
            iosPlat.setOnClickListener(new AdUtils.DebouncedClickListener() {
                @Override
                protected void onSafeClick(View view) {
                    // The null check lets the page run without a listener; taps then do nothing.
                    if (listener != null) {
                        listener.onPlatformSelected(2);
                    }
                }
            });
        } else {
            iosPlat.setVisibility(View.GONE);
        }

        View androidPlat = activity.findViewById(R.id.netease_mpay__android);
        if (androidEnabled) {
            androidPlat.setVisibility(View.VISIBLE);
            androidPlat.setOnClickListener(new AdUtils.DebouncedClickListener() {
                @Override
                protected void onSafeClick(View view) {
                    if (listener != null) {
                        listener.onPlatformSelected(1);
                    }
                }
            });
        } else {
            androidPlat.setVisibility(View.GONE);
        }

        // Example: androidEnabled true and iosEnabled false gives one button and no divider; both
        // true shows the divider between them.
        activity.findViewById(R.id.netease_mpay__divider).setVisibility(androidEnabled && iosEnabled ? View.VISIBLE : View.GONE);
    }


    public interface PlatformSelectCallback extends PageCallback {
        void onPlatformSelected(int platform);
    }
}
