package com.netease.cc.utils;

import android.graphics.Color;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collection;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StringUtils {

    private static final Pattern IPV4 = Pattern.compile(
            "((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");

    public static boolean isEmptyOrNull(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmptyOrNull(s);
    }

    public static boolean isNullOrBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Empty, blank, or the text "null". */
    public static boolean isEffectivelyEmpty(String s) {
        return isNullOrBlank(s) || "null".equalsIgnoreCase(s.trim());
    }

    public static boolean isAllDigits(String s) {
        if (isEmptyOrNull(s)) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isIpAddress(String s) {
        return s != null && IPV4.matcher(s).matches();
    }

    public static int parseIntOrDefault(String s, int defaultValue) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static int parseIntOrZero(String s) {
        return parseIntOrDefault(s, 0);
    }

    public static long parseLongOrDefault(String s, long defaultValue) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /** A colour such as "#ff8800", or -1 when it does not parse. */
    public static int parseIntOrMinusOne(String color) {
        return parseColorOrDefault(color, -1);
    }

    public static int parseColorOrDefault(String color, int defaultColor) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return defaultColor;
        }
    }

    public static JSONObject parseJsonObject(String s) {
        try {
            return isEmptyOrNull(s) ? null : new JSONObject(s);
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONArray parseJsonArray(String s) {
        try {
            return isEmptyOrNull(s) ? null : new JSONArray(s);
        } catch (JSONException e) {
            return null;
        }
    }

    public static String formatString(String format, Object... args) {
        return String.format(Locale.getDefault(), format, args);
    }

    /** Joins the parts, a null part counting as empty. */
    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            if (part != null) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    /** Length of the parts joined by concat. */
    public static int totalLength(CharSequence... parts) {
        int length = 0;
        for (CharSequence part : parts) {
            length += part != null ? part.length() : 0;
        }
        return length;
    }

    public static String join(Collection<?> parts, String separator) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(part);
        }
        return sb.toString();
    }

    /** The first maxLength characters and "..." when the text is longer. */
    public static String ellipsize(String s, int maxLength) {
        if (s == null || s.length() <= maxLength) {
            return s;
        }
        return s.substring(0, maxLength) + "...";
    }

    /** A count of at least threshold in units of ten thousand ("1.2万"), else the plain number. */
    public static String formatWan(long threshold, long count) {
        if (count < threshold) {
            return String.valueOf(count);
        }
        String wan = String.format(Locale.US, "%.1f", count / 10000.0);
        if (wan.endsWith(".0")) {
            wan = wan.substring(0, wan.length() - 2);
        }
        return wan + "\u4e07";
    }

    /** Keeps the first three and last four digits: 138****5678. */
    public static String maskPhoneNumber(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /** Drops the Unicode bidirectional control characters. */
    public static String removeRtlChars(String s) {
        return s == null ? null : s.replaceAll("[\\u200e\\u200f\\u202a-\\u202e\\u2066-\\u2069]", "");
    }

    public static String urlDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
