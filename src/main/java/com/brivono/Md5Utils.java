/*
 * MD5 helpers that return hex strings or raw bytes. String input is encoded with
 * AuthUtil.getBytes, and hex output goes through one of AuthUtil's two converters. md5 and
 * md5HexString both go through md5Bytes but handle failures differently. md5 reports failures to
 * CrashReporterBase, while md5HexString prints the stack trace. Both fall back to an empty digest.
 */
package com.brivono;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 提供十六进制和字节输出形式的 MD5 摘要辅助方法。
 */
public final class Md5Utils {

    /** 返回字符串 MD5 摘要的十六进制字符串，输入为 null 时返回 null。 */
    public static String md5(String source) {
        if (source == null) {
            return null;
        }
        // Null is already filtered above, so a failure here only turns into an empty array that is
        // then hex-encoded.
        byte[] digest = md5BytesSafe(source);
        return AuthUtil.bytesToHex(digest);
    }

    /** 对字节数据计算 MD5 并转为十六进制字符串。 */
    public static String md5Hex(byte[] data) {
        // The algorithm is fixed to MD5. If the digest fails, null is passed on to bytesToHex.
        return AuthUtil.bytesToHex(digest(data, "MD5"));
    }

    /** 按传入算法计算字节摘要，失败时上报错误并返回 null。 */
    public static byte[] digest(byte[] data, String algorithm) {
        byte[] digest = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            messageDigest.update(data);
            digest = messageDigest.digest();
        } catch (Throwable e) {
            CrashReporterBase.report(e, "MD5", "gmb");
        }
        return digest;
    }

    /** 计算字符串的 MD5，并以另一种十六进制格式输出。 */
    public static String md5HexString(final String input) {
        // Unlike md5, null input is not filtered here. md5Bytes returns null for it, and that null
        // goes straight to bytesToHexUpper.
        byte[] source = md5BytesQuiet(input); // 计算md5的值
        return AuthUtil.bytesToHexUpper(source);
    }

    private static byte[] md5BytesSafe(String s) {
        try {
            return md5Bytes(s);
        } catch (Throwable e) {
            CrashReporterBase.report(e, "MD5", "gmb");
            return new byte[0];
        }
    }

    private static byte[] md5BytesQuiet(String input) {
        try {
            return md5Bytes(input);
        } catch (Throwable e) {
            e.printStackTrace();
            return new byte[0];
        }
    }

    private static byte[] md5Bytes(String value) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        // Null input returns null instead of throwing, so neither wrapper's fallback is used for
        // it.
        if (value == null) {
            return null;
        }
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(AuthUtil.getBytes(value));
        return md5.digest();
    }

}
