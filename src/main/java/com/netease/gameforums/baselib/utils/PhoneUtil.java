package com.netease.gameforums.baselib.utils;

public class PhoneUtil {

    /**
     * 11 位大陆手机号
     */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }
}
