/*
 * Encrypts and decrypts byte arrays through Base64Decoder's AES helpers. Both key arguments are
 * derived lazily from DeviceIdUtils.getKeyString and cached in static fields. keyB is taken as the
 * first half of keyA, so both come from the same source string. Failures in either direction
 * return an empty array instead of throwing.
 */
package com.brivono;

import android.content.Context;
import android.os.Build;

import java.util.Arrays;

/**
 * 密钥管理器
 */
public final class CipherHelper {
    static byte[] keyA;
    static byte[] keyB;

    static {
        "AES_KEY_PLACEHOLDER".getBytes();
        "0102030405060708".getBytes();
        // Both caches start null, so the first call with a context derives them.
        keyA = null;
        keyB = null;
    }

    /**
     * 解密
     *
     * @param bs 数据
     * @return byte[]
     */
    public static byte[] decrypt(Context context, byte[] bs) {
        byte[] out;
        try {
            out = Base64Decoder.aesDecrypt(getKeyA(context), bs, getKeyB(context));
        } catch (Exception e) {
            // Decryption failures give an empty array, never null.
            out = new byte[0];
        }
        return out;
    }

    /**
     * 加密
     *
     * @param bs 数据
     * @return byte[]
     */
    public static byte[] encrypt(Context context, byte[] bs) {
        byte[] out;
        try {
            out = Base64Decoder.aesEncrypt(getKeyA(context), bs, getKeyB(context));
        } catch (Throwable e) {
            out = new byte[0];
        }
        return out;
    }

    private static byte[] getKeyA(Context context) {
        // A null context yields an empty key that is not cached, so a later call with a real
        // context still derives the key.
        if (context == null) {
            return new byte[0];
        }
        if (keyA == null || keyA.length <= 0) {
            keyA = DeviceIdUtils.getKeyString(context).getBytes();
        }
        return keyA;
    }

    /** 取 keyA 的前一半作为第二个参数。 */
    private static byte[] getKeyB(Context context) {
        // Example: a 32-byte keyA gives a 16-byte keyB, and a 33-byte keyA also gives 16 because
        // integer division drops the remainder. If keyA is empty, keyB is empty too and is derived
        // again on the next call.
        if (keyB == null || keyB.length <= 0) {
            // Arrays.copyOfRange exists only from API 9, so older releases copy the same first
            // half by hand.
            if (Build.VERSION.SDK_INT < 9) {
                byte[] bytes = new byte[getKeyA(context).length / 2];
                keyB = bytes;
                for (int i = 0; i < keyB.length; i++) {
                    keyB[i] = getKeyA(context)[i];
                }
            } else {
                keyB = Arrays.copyOfRange(getKeyA(context), 0,
                        getKeyA(context).length / 2);
            }
        }
        return keyB;
    }
}
