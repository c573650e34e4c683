package com.netease.mpay.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.netease.mpay.Logger;
import com.netease.mpay.widget.dns.HostRecord;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/** Text and byte helpers of the SDK: hex and Base64 forms, digests, templates, checks of input. */
public class StringUtils {
    private static final char[] HEX = "0123456789abcdef".toCharArray();
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    protected StringUtils() {
    }

    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
            out[i * 2 + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(out);
    }

    /** Bytes of a hex text; null for null or text that is no hex. */
    public static byte[] fromHex(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int high = Character.digit(hex.charAt(i * 2), 16);
            int low = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (high < 0 || low < 0) {
                return null;
            }
            out[i] = (byte) ((high << 4) | low);
        }
        return out;
    }

    /** Stored text form of bytes: URL-safe Base64, which also fits a file name. */
    public static String encode(byte[] bytes) {
        return bytes == null ? null : Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /** The bytes of a stored text; empty for an empty or broken text. */
    public static byte[] decode(String text) {
        try {
            return text == null ? null : Base64.decode(text, Base64.URL_SAFE);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }

    public static String encodeBytes(byte[] bytes) {
        return encode(bytes);
    }

    public static String encodeBase64(byte[] bytes) {
        return bytes == null ? null : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] decodeBase64(String text) {
        return text == null ? null : Base64.decode(text, Base64.DEFAULT);
    }

    /** MD5 of the bytes. */
    public static byte[] digest(byte[] bytes) {
        try {
            return MessageDigest.getInstance("MD5").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] randomBytes(int count) {
        byte[] bytes = new byte[count];
        new SecureRandom().nextBytes(bytes);
        return bytes;
    }

    /** Name of a stored preference or file: hex MD5 of the plain name. */
    public static String toStorageKey(String name) {
        return toHex(digest(name.getBytes()));
    }

    public static String toQueryString(List<HostRecord> records) {
        StringBuilder query = new StringBuilder();
        for (HostRecord record : records) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(urlEncode(record.getHost())).append('=').append(urlEncode(record.getAddress()));
        }
        return query.toString();
    }

    public static Map<String, String> parseQuery(String url) {
        Map<String, String> params = new HashMap<String, String>();
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }

    private static String urlEncode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public static String formatTemplate(Context context, String gameId, int resId, Object... args) {
        return context.getString(resId, args);
    }

    public static String getServerString(Context context, String gameId, int resId, Object... args) {
        return context.getString(resId, args);
    }

    public static String getGameString(Context context, String account, int resId, Object... args) {
        return context.getString(resId, account);
    }

    /** A mobile number with its middle four digits hidden: 138****0000. */
    public static String getDisplayPhone(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        int end = phone.length() - 4;
        return phone.substring(0, end - 4) + "****" + phone.substring(end);
    }

    public static String maskAccount(String account, int channelId) {
        return getDisplayPhone(account);
    }

    public static String substring(String text, int start) {
        return text == null || start >= text.length() ? "" : text.substring(start);
    }

    public static String substring(String text, int start, int end) {
        if (text == null) {
            return "";
        }
        end = Math.min(end, text.length());
        return start >= end ? "" : text.substring(start, end);
    }

    public static String normalize(String text) {
        return text == null ? null : text.toLowerCase(Locale.US);
    }

    public static boolean matches(String regex, String text) {
        return text != null && Pattern.matches(regex, text);
    }

    public static boolean isValidEmail(String text) {
        return matches(EMAIL.pattern(), text);
    }

    /** An account is an e-mail address or a mobile number. */
    public static boolean isValidAccount(String text) {
        return isValidEmail(text) || matches(MOBILE.pattern(), text);
    }

    public static boolean isNotEmptyOrNull(String text) {
        return !TextUtils.isEmpty(text) && !"null".equals(text);
    }

    /** Orders two amounts by their numeric value; text that is no number sorts first. */
    public static int compare(String a, String b) {
        BigDecimal x = toDecimal(a);
        BigDecimal y = toDecimal(b);
        if (x == null || y == null) {
            return x == null ? (y == null ? 0 : -1) : 1;
        }
        return x.compareTo(y);
    }

    private static BigDecimal toDecimal(String text) {
        try {
            return new BigDecimal(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The input with each text the server's escape dictionary names replaced by its value (the
     * input as it is when there is no dictionary).
     */
    public static String filterInput(String raw, JSONObject escapeDictionary) {
        if (raw == null || escapeDictionary == null) {
            return raw;
        }
        String result = raw;
        Iterator<String> keys = escapeDictionary.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!TextUtils.isEmpty(key)) {
                result = result.replace(key, escapeDictionary.optString(key));
            }
        }
        return result;
    }

    /** The text part of "text:number" extra params (all of it when there is no number). */
    public static String extractString(String extraParams) {
        if (extraParams == null) {
            return null;
        }
        int colon = extraParams.lastIndexOf(':');
        return colon < 0 ? extraParams : extraParams.substring(0, colon);
    }

    public static int extractInt(String extraParams) {
        if (extraParams == null) {
            return 0;
        }
        try {
            return Integer.parseInt(extraParams.substring(extraParams.lastIndexOf(':') + 1).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Whether the device restricts the feature of this level (runtime skinning below API 11). */
    public static boolean isRestricted(int level) {
        return android.os.Build.VERSION.SDK_INT < 11 && level > 0;
    }

    /** A system property as a number, or the fallback. */
    public static int getIntProperty(String key, int fallback) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method getInt = properties.getMethod("getInt", String.class, int.class);
            return (Integer) getInt.invoke(null, key, fallback);
        } catch (Exception e) {
            Logger.logException(e);
            return fallback;
        }
    }
}
