package com.netease.mpay;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.server.response.ExchangeTokenResponse;
import com.netease.mpay.widget.AdUtils;

/**
 * Opens the web pay page that LoginWebActivity's token exchange gives, outside the SDK as the link
 * pay screens open theirs; the callback hears whether the page opened.
 */
class LoginResponseHandler {
    interface Callback {
        void onFailure();

        void onComplete();
    }

    private final Activity activity;
    private final Callback callback;

    LoginResponseHandler(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    void handle(ExchangeTokenResponse response) {
        if (response != null && !TextUtils.isEmpty(response.url) && AdUtils.openUrl(activity, response.url)) {
            callback.onComplete();
        } else {
            callback.onFailure();
        }
    }
}
