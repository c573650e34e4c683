package com.netease.gameforums.baselib.utils;

import android.util.Base64;

/**
 * Base64 编解码（无换行）
 */
public class Base64Util {

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
