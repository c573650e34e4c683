/*
 * Decrypts hex-encoded AES ciphertext with a hex-encoded key, using ECB mode with PKCS5 padding.
 * It returns UTF-8 text, or null on any failure.
 */
package com.netease.cc.utils;

import android.annotation.SuppressLint;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesHelper {
    /**
     * 解密AES加密的十六进制字符串。
     *
     * @param hexEncryptedText 十六进制表示的加密文本。
     * @param hexKey           十六进制表示的密钥。
     * @return 解密后的明文字符串，失败时返回null。
     */
    @SuppressLint("GetInstance")
    public static String decryptAes(String hexEncryptedText, String hexKey) {
        try {
            // 将十六进制字符串转换为字节数组
            byte[] encryptedBytes = hexToBytes(hexEncryptedText);

            // 创建AES解密器
            Cipher aesCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key must decode to 16, 24 or 32 bytes, or init throws. An empty key makes this
            // constructor throw. Both cases end in the null return.
            SecretKeySpec secretKey = new SecretKeySpec(hexToBytes(hexKey), "AES");
            aesCipher.init(Cipher.DECRYPT_MODE, secretKey);

            // 执行解密并返回结果
            byte[] demysticatedBytes = aesCipher.doFinal(encryptedBytes);
            return new String(demysticatedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 将十六进制字符串转换为字节数组。
     *
     * @param hexStr 输入的十六进制字符串（每两个字符代表一个字节）。
     * @return 转换后的字节数组。
     */
    public static byte[] hexToBytes(String hexStr) {
        // An odd-length string drops its last character, so "abc" yields the single byte 0xab.
        // "ff" parses to 255, which byteValue turns into -1. A pair that is not hex throws
        // NumberFormatException.
        int len = hexStr.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            result[i] = Integer.valueOf(hexStr.substring(2 * i, 2 * i + 2), 16).byteValue();
        }
        return result;
    }
}
