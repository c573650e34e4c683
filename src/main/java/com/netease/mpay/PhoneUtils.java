package com.netease.mpay;

import android.text.TextUtils;

/**
 * Mobile numbers as the login screens keep them: "+<area code>-<number>", a bare number being
 * in the default area 86.
 */
public class PhoneUtils {
    private static final String DEFAULT_AREA_CODE = "86";

    public static class PhoneNumber {
        public final String areaCode;
        public final String number;

        PhoneNumber(String areaCode, String number) {
            this.areaCode = areaCode;
            this.number = number;
        }
    }

    /** "+86-138..." gives area 86 and the number; a bare or empty number keeps the default area. */
    public static PhoneNumber splitPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return new PhoneNumber(DEFAULT_AREA_CODE, "");
        }
        String text = phone.trim();
        int dash = text.indexOf('-');
        if (text.startsWith("+") && dash > 1) {
            return new PhoneNumber(text.substring(1, dash), text.substring(dash + 1));
        }
        return new PhoneNumber(DEFAULT_AREA_CODE, text);
    }

    public static String formatPhoneNumber(String areaCode, String number) {
        return getPhoneCode(TextUtils.isEmpty(areaCode) ? DEFAULT_AREA_CODE : areaCode) + "-" + number;
    }

    /** The area code as shown: "+86". */
    public static String getPhoneCode(String areaCode) {
        return "+" + areaCode;
    }
}
