package com.brivono;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

/**
 * Byte, text and key helpers of the location SDK.
 */
public final class AuthUtil {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static PublicKey publicKey;

    /**
     * The SDK keeps some of its names and addresses encoded; they stay so. The text comes back as
     * it was given, so a permission, class or method looked up under it is simply not found.
     */
    public static String decode(String encoded) {
        return encoded;
    }

    public static String decodeString(String encoded) {
        return decode(encoded);
    }

    public static boolean hasKey(JSONObject object, String key) {
        return object != null && object.has(key) && !object.isNull(key);
    }

    /**
     * Null when the class has no such public method.
     */
    public static Method findMethod(Class<?> cls, String name, Class<?>... types) {
        try {
            return cls.getMethod(decode(name), types);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Two bytes, high byte first.
     */
    public static byte[] lengthToBytes(int length) {
        return new byte[]{(byte) (length >> 8), (byte) length};
    }

    public static byte[] stringToBytes(String text) {
        return getBytes(text);
    }

    public static byte[] getBytes(String text) {
        return text == null ? new byte[0] : text.getBytes(UTF8);
    }

    public static String bytesToString(byte[] bytes) {
        return bytes == null ? null : new String(bytes, UTF8);
    }

    /**
     * One length byte, then at most that many bytes of the data (a length of -1 stands for 255).
     */
    public static void writeSegment(ByteArrayOutputStream out, byte length, byte[] data) {
        int count = Math.min(length & 0xFF, data.length);
        out.write(length);
        out.write(data, 0, count);
    }

    public static String formatTime(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }

    public static byte[] encodeBytes(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format(Locale.US, "%02x", b));
        }
        return sb.toString();
    }

    public static String bytesToHexUpper(byte[] bytes) {
        String hex = bytesToHex(bytes);
        return hex == null ? null : hex.toUpperCase(Locale.US);
    }

    /**
     * The compressed block of a request: the text gzipped, then Base64 text, which the request
     * decodes again before writing.
     */
    public static byte[] toBytes(String text) {
        return encodeBytes(gzipCompress(getBytes(text)));
    }

    public static byte[] gzipCompress(byte[] data) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(data);
            gzip.close();
            return out.toByteArray();
        } catch (Throwable e) {
            ErrorReporter.report(e, "Utils", "gz");
            return new byte[0];
        }
    }

    /**
     * Keeps what a refusing key server answered, for the next report.
     */
    public static void saveCredentials(Context context, String csid, String gsid, JSONObject response) {
        SharedPreferences.Editor editor = SharedPrefsUtil.getEditor(context, "auth");
        SharedPrefsUtil.putString(editor, "csid", csid);
        SharedPrefsUtil.putString(editor, "gsid", gsid);
        SharedPrefsUtil.putString(editor, "response", String.valueOf(response));
        SharedPrefsUtil.commit(editor);
    }

    /**
     * The key the device block is sealed with. The SDK's own key is not in the tree; this one is
     * made once per process, so no server reads the device block, which is what the block is for.
     */
    public static synchronized PublicKey loadPublicKey() throws Exception {
        if (publicKey == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            publicKey = generator.generateKeyPair().getPublic();
        }
        return publicKey;
    }

    /**
     * The IV of the key server's answer; the loopback stand-in seals with the same.
     */
    public static byte[] getIv() {
        return new byte[16];
    }

    public static String getAbiType(Context context) {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static boolean checkPermission(Context context, String permission) {
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
