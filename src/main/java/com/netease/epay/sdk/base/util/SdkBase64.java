package com.netease.epay.sdk.base.util;

import java.util.Arrays;
import java.util.Base64;

public class SdkBase64 {
    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    public static String encode(byte[] data, int length) {
        return encode(Arrays.copyOf(data, length));
    }

    public static byte[] decode(String data) {
        return Base64.getDecoder().decode(data);
    }
}
