package com.netease.cc.utils;

import android.util.Base64;

/**
 * The text encoding of the SDK's external key-value file: Base64.
 */
public class DataDecoder {

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
