/*
 * Converts bytes to uppercase hex, two characters per byte, high nibble first; masking with 0xff
 * turns byte -1 into 255, giving "FF".
 */
package com.netease.epay.brick.shareid;

class HexEncoder {
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    static String toHex(byte[] array) {
        char[] hex = new char[array.length * 2];
        for (int i = 0; i < array.length; i++) {
            int j = array[i] & 0xff;
            hex[i * 2 + 0] = HEX_DIGITS[j >>> 4];
            hex[i * 2 + 1] = HEX_DIGITS[j & 0xf];
        }
        return new String(hex);
    }
}
