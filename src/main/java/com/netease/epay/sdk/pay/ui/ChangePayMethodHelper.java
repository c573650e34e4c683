package com.netease.epay.sdk.pay.ui;

import androidx.fragment.app.FragmentActivity;

/**
 * Lets the user pick another way to pay: the cashier with its list of options.
 */
public class ChangePayMethodHelper {
    public static void show(FragmentActivity activity) {
        PaymentFragment.show(activity);
    }
}
