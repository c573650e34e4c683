package com.netease.mpay.widget;

/** The form a password is sent in: hex MD5, never the plain text. */
public class PasswordUtils {
    public static String encryptPassword(String password) {
        return password == null ? null : StringUtils.toHex(StringUtils.digest(password.getBytes()));
    }
}
