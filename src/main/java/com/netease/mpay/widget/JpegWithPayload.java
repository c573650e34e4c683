package com.netease.mpay.widget;

import android.support.annotation.Nullable;

public class JpegWithPayload implements JpegPayload {
    private static final byte[] startMarker = {(byte) 0xff,(byte)0xd8};
    private static final byte[] endMarker = {(byte) 0xff,(byte)0xd9};
    private byte[] jpegBytes;
    private int payloadOffset;

    /**
     * Throws IllegalArgumentException unless the bytes start with 0xFFD8 and hold an 0xFFD9 pair.
     */
    JpegWithPayload(byte[] jpegBytes){
        if(!isJpeg(jpegBytes)){
            throw new IllegalArgumentException("jpeg invalid");
        }
        int offset = -1;
        // Scans from index 2 for the first 0xFF that is immediately followed by 0xD9. A
        // non-matching byte resets the search.
        for(int i = startMarker.length;i < jpegBytes.length;i++){
            if(-1 == offset && jpegBytes[i] == endMarker[0]){
                offset = i;
            }else if(-1 != offset && jpegBytes[i] == endMarker[1]){
                break;
            }else{
                offset = -1;
            }
        }
        if(-1 == offset){
            throw new IllegalArgumentException("jpeg invalid, not end with 0xFFD9");
        }
        this.jpegBytes = jpegBytes;
        // The payload starts right after the end marker. For example, if 0xFF is at index 10 and
        // 0xD9 at index 11, payloadOffset is 12.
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
        // Counts the bytes left after the image and the marker. A payload of length zero gives 0
        // here and returns null.
        int payloadLen = jpegBytes.length - payloadOffset - marker.length;
        if(payloadLen > 0) {
            for (int i = 0; i < marker.length; i++) {
                // If the bytes after the end marker are not the marker, null is returned.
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
        // Anything after the end marker in the original bytes, including an earlier payload, is
        // dropped and replaced.
        byte[] mergedJpegBytes = new byte[payloadOffset+marker.length+payload.length];
        System.arraycopy(jpegBytes, 0, mergedJpegBytes, 0, payloadOffset);
        System.arraycopy(marker, 0, mergedJpegBytes, payloadOffset, marker.length);
        System.arraycopy(payload, 0, mergedJpegBytes, payloadOffset+marker.length, payload.length);
        return mergedJpegBytes;
    }
}
