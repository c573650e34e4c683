/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5Padding, using a key string from NDKManager and
 * a fixed IV, both as UTF-8 bytes. encrypt turns plain text into Base64 of the cipher bytes and
 * decrypt reverses it, both through cipherOperation. Failures are printed and become a null result
 * instead of an exception.
 */
package com.netease.gameforums.baselib.utils;

import com.netease.gameforums.ndk.NDKManager;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryUtil {
    private static final String charset = "UTF-8";
    /**
     * Read once when the class loads; its UTF-8 bytes must be 16, 24 or 32 long for AES, or
     * cipher.init fails and every call returns null.
     */
    private static final String key = NDKManager.INSTANCE.getKey();

    // CBC 模式使用的向量 iv
    private static final String iv = "1234567890123456";

    static byte[] aesDecryptBytes(byte[] contentBytes, byte[] keyBytes) {
        try {
           return cipherOperation(contentBytes, keyBytes, Cipher.DECRYPT_MODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    static byte[] aesEncryptBytes(byte[] contentBytes, byte[] keyBytes) {
        try {
            return cipherOperation(contentBytes, keyBytes, Cipher.ENCRYPT_MODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static byte[] cipherOperation(byte[] contentBytes, byte[] keyBytes, int mode) throws Exception {
        SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
        IvParameterSpec iv = new IvParameterSpec(EncryUtil.iv.getBytes(EncryUtil.charset));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");// "算法/模式/补码方式"
        cipher.init(mode, key, iv);
        return cipher.doFinal(contentBytes);
    }

    public static String decrypt(String cnts){
        String cnt = null;
        try {
            // If decryption fails, bytes is null, new String then throws, and the catch leaves cnt
            // null.
            byte[] bytes = aesDecryptBytes(Base64Util.decode(cnts), key.getBytes(charset));
            cnt = new String(bytes, charset);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cnt;
    }

    public static String encrypt(String cnts){
        try {
            final byte[] bytes = aesEncryptBytes(cnts.getBytes(charset), key.getBytes(charset));
           return Base64Util.encode(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
