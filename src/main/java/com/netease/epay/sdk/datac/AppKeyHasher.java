package com.netease.epay.sdk.datac;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * The hex SHA-1 under which the tracking server knows an app key.
 */
public class AppKeyHasher {
    public static String sha1(String appKey) {
        try {
            byte[] bytes = MessageDigest.getInstance("SHA-1").digest(String.valueOf(appKey).getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
