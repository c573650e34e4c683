package com.netease.gameforums.baselib.utils;

import android.text.TextUtils;

import androidx.annotation.ArrayRes;
import androidx.annotation.StringRes;

import app.AppContext;

/**
 * 字符串工具
 */
public class StringUtil {

    /** No text for resource 0: callers pass 0 for a part they leave out (a dialog's title). */
    public static String getString(@StringRes int resId, Object... args) {
        return resId == 0 ? null : AppContext.getResources().getString(resId, args);
    }

    public static String[] getStringArray(@ArrayRes int resId) {
        return AppContext.getResources().getStringArray(resId);
    }

    public static boolean noEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    public static String trim(String text) {
        return text == null ? "" : text.trim();
    }

    public static int toInt(String text) {
        return toInt(text, 0);
    }

    public static int toInt(String text, int defValue) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    public static long toLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    public static float toFloat(String text) {
        try {
            return Float.parseFloat(text.trim());
        } catch (Exception e) {
            return 0f;
        }
    }

    /**
     * 十六进制字符串转字节数组，如 "0a1b" -> {0x0a, 0x1b}
     */
    public static byte[] hexStringToByte(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    public static int stringToHexInt(String hex) {
        return Integer.parseInt(hex, 16);
    }

    /**
     * 大端序字节转 int
     */
    public static int byteArrayToInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    /**
     * 取无符号字节值
     */
    public static int getUnitInt(byte[] bytes, int index) {
        return bytes[index] & 0xFF;
    }
}
