package com.brivono;

import java.security.SecureRandom;

/**
 * Random letters and digits, as bytes.
 */
public final class ByteGenerator {
    private static final byte[] CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".getBytes();
    private static final SecureRandom random = new SecureRandom();

    public static byte[] generate(int length) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = CHARS[random.nextInt(CHARS.length)];
        }
        return bytes;
    }
}
