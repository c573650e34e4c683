package com.netease.gameforums.baselib.utils;

import java.security.MessageDigest;

/**
 * MD5，结果为 32 位小写十六进制
 */
public class MD5Util {

    public static String md5(String text) {
        return md5(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /**
     * @return "" when the file can not be read
     */
    public static String md5(java.io.File file) {
        try {
            return md5(java.nio.file.Files.readAllBytes(file.toPath()));
        } catch (java.io.IOException e) {
            return "";
        }
    }

    public static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
