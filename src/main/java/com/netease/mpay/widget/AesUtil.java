package com.netease.mpay.widget;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES of the SDK's stored and sent data, and the data a saved JPEG carries after its end. */
public class AesUtil {
    private static SecretKeySpec keyOf(byte[] key) {
        // AES takes 16 bytes: longer keys are cut, shorter ones padded with zeros
        return new SecretKeySpec(Arrays.copyOf(key, 16), "AES");
    }

    private static byte[] run(int mode, byte[] data, byte[] key) {
        if (data == null || key == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, keyOf(key));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    public static byte[] encrypt(byte[] data, byte[] key) {
        return run(Cipher.ENCRYPT_MODE, data, key);
    }

    /** The plain bytes, or null when the key does not fit the data. */
    public static byte[] decrypt(byte[] data, byte[] key) {
        return run(Cipher.DECRYPT_MODE, data, key);
    }

    /** With a text secret: its bytes are the key. */
    public static byte[] encrypt(byte[] data, String secret) {
        return secret == null ? null : encrypt(data, secret.getBytes());
    }

    public static byte[] decrypt(byte[] data, String secret) {
        return secret == null ? null : decrypt(data, secret.getBytes());
    }

    /** The JPEG with the payload put after its end marker. */
    public static byte[] embed(byte[] jpeg, byte[] payload) {
        return new JpegWithPayload(jpeg).attachPayload(payload);
    }

    /** The payload that a saved JPEG carries, or null. */
    public static byte[] extract(byte[] jpeg) {
        return JpegWithPayload.isJpeg(jpeg) ? new JpegWithPayload(jpeg).getPayload() : null;
    }
}
