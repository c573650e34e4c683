package com.netease.mpay.view.widget;

import android.text.TextUtils;

/**
 * The check the login screens make before sending a mobile number: digits only (an area code may
 * lead with "+" and a "-"), 5 to 20 of them.
 */
public class MobileInputChecker {
    public static boolean isInvalid(String mobile) {
        return TextUtils.isEmpty(mobile) || !mobile.trim().matches("(\\+[0-9]{1,4}-)?[0-9]{5,20}");
    }
}
