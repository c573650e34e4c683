package com.netease.download.util;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.regex.Pattern;

public class StrUtil {

    private static final Pattern IP_HOST = Pattern.compile("^(\\w+://)?(\\d{1,3}\\.){3}\\d{1,3}([:/?].*)?$");
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Joins two parts with exactly one separator between them. */
    public static String joinPath(String first, String second, String separator) {
        if (first == null || first.isEmpty()) {
            return second;
        }
        if (second == null || second.isEmpty()) {
            return first;
        }
        boolean firstEnds = first.endsWith(separator);
        boolean secondStarts = second.startsWith(separator);
        if (firstEnds && secondStarts) {
            return first + second.substring(separator.length());
        }
        return firstEnds || secondStarts ? first + second : first + separator + second;
    }

    public static String encode(String s) {
        try {
            return s == null ? null : URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    public static String randomString(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /** The host of a URL, or null when it has none. */
    public static String extractHost(String url) {
        try {
            return new URI(url).getHost();
        } catch (Exception e) {
            return null;
        }
    }

    /** Whether the URL addresses its server by an IPv4 address. */
    public static boolean isIpAddrDomain(String url) {
        return url != null && IP_HOST.matcher(url).matches();
    }

    public static void logSpeed(String key, long maxSpeed, long speed) {
        DownloadLog.info("CheckTime", key + " speed=" + speed + "KB/s, max=" + maxSpeed + "KB/s");
    }
}
