/*
 * Holds JPEG bytes and finds where the image ends, so that data after the end-of-image marker can
 * be read or replaced. The constructor walks the JPEG marker segments to find the first real
 * 0xFFD9. getPayload and attachPayload both rely on the resulting payloadOffset.
 */
package com.netease.mpay.widget;

import android.support.annotation.Nullable;

public class JpegWithPayload implements JpegPayload {
    private static final byte[] startMarker = {(byte) 0xff,(byte)0xd8};
    private static final byte[] endMarker = {(byte) 0xff,(byte)0xd9};
    private byte[] jpegBytes;
    /**
     * Index of the first byte after 0xFFD9; where the marker and payload start.
     */
    private int payloadOffset;

    JpegWithPayload(byte[] jpegBytes){
        if(!isJpeg(jpegBytes)){
            throw new IllegalArgumentException("jpeg invalid");
        }
        int offset = -1;
        // Walks the marker segments from index 2, skipping each segment by its stored length, and
        // stops at the first 0xFF that is immediately followed by 0xD9 outside a segment.
        int i = startMarker.length;
        while(i + 1 < jpegBytes.length){
            int m = jpegBytes[i + 1] & 0xff;
            // A non-0xFF byte or a 0xFF fill byte advances by one, so entropy-coded scan data is
            // crossed byte by byte.
            if(jpegBytes[i] != endMarker[0] || m == 0xff){
                i++;
            }else if(m == (endMarker[1] & 0xff)){
                offset = i;
                break;
            }else if(m == 0x00 || m == 0x01 || (m >= 0xd0 && m <= 0xd7)){
                i += 2;
            }else if(i + 3 < jpegBytes.length){
                // The stored length counts its own two bytes but not the marker, so FF E0 00 10 at
                // index 2 moves i to 2 + 2 + 16 = 20.
                i += 2 + (((jpegBytes[i + 2] & 0xff) << 8) | (jpegBytes[i + 3] & 0xff));
            }else{
                break;
            }
        }
        if(-1 == offset){
            throw new IllegalArgumentException("jpeg invalid, not end with 0xFFD9");
        }
        this.jpegBytes = jpegBytes;
        this.payloadOffset = offset + endMarker.length;
    }

    public static boolean isJpeg(byte[] jpegBytes){
        boolean r = false;
        if(jpegBytes != null && jpegBytes.length >= startMarker.length){
            for(int i = 0;i < startMarker.length;i++){
                if(jpegBytes[i] != startMarker[i]){
                    return r;
                }
            }
            r = true;
        }
        return r;
    }

    @Override
    public @Nullable byte[] getPayload() {
        // With a 12-byte marker and the image ending at offset 1000 in 1020 bytes, payloadLen is
        // 8. An empty payload gives 0 and returns null.
        int payloadLen = jpegBytes.length - payloadOffset - marker.length;
        if(payloadLen > 0) {
            for (int i = 0; i < marker.length; i++) {
                // payloadLen > 0 guarantees these marker reads stay inside the array.
                if (jpegBytes[payloadOffset + i] != marker[i]) {
                    return null;
                }
            }
            byte[] ret = new byte[payloadLen];
            System.arraycopy(jpegBytes, payloadOffset + marker.length, ret, 0, payloadLen);
            return ret;
        }else{
            return null;
        }
    }

    @Override
    public byte[] attachPayload(byte[] payload) {
        // Anything after 0xFFD9, including an earlier payload, is dropped and replaced by the
        // marker and the new payload; a null payload throws NullPointerException.
        byte[] mergedJpegBytes = new byte[payloadOffset+marker.length+payload.length];
        System.arraycopy(jpegBytes, 0, mergedJpegBytes, 0, payloadOffset);
        System.arraycopy(marker, 0, mergedJpegBytes, payloadOffset, marker.length);
        System.arraycopy(payload, 0, mergedJpegBytes, payloadOffset+marker.length, payload.length);
        return mergedJpegBytes;
    }
}
