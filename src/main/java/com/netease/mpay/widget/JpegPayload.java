/*
 * Declares a fixed 12-byte marker and the contract for reading a payload appended after JPEG image
 * bytes, or for attaching one.
 */
package com.netease.mpay.widget;

import android.support.annotation.Nullable;

public interface JpegPayload {
    byte[] marker = {(byte)0xEE,(byte)0xE5,(byte)0xF4,(byte)0xE5,
            (byte)0xE1,(byte)0xF3,(byte)0xE5,(byte)0xDF,
            (byte)0xED,(byte)0xF0,(byte)0xE1,(byte)0xF9};
    @Nullable
    byte[] getPayload();
    byte[] attachPayload(byte[] bytes);
}
