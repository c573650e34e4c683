package com.netease.cc.utils;

/**
 * Encodes a room or channel password for the enter-room request: the hex MD5 of the text, so the
 * password itself never goes on the wire.
 */
public class EncodeUtils {
    public static String encode(String text) {
        return text == null ? "" : Md5Utils.md5(text);
    }
}
