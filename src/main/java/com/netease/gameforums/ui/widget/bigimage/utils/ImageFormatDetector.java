/*
 * Reads up to the first 20 bytes of a file to classify it as GIF, animated WebP or still WebP, and
 * returns 0 when no signature matches or the read fails. formatName turns these codes, and any
 * other value, into a label.
 */
package com.netease.gameforums.ui.widget.bigimage.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class ImageFormatDetector {
    
    public static final int GIF = 1;
    public static final int ANIMATED_WEBP = 2;
    public static final int STILL_WEBP = 3;

    public static int detectFormat(File file) {
        // 0 is the fallback code, which formatName reports as STILL_IMAGE.
        int format = 0;
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            byte[] bytes = new byte[20];
            // p is how many bytes were actually read, or -1 for an empty file, so each check below
            // first ensures the bytes it inspects were filled.
            int p = fileInputStream.read(bytes);
            if (p >= 3 && isGif(bytes)) {
                format = GIF;
            } else if (p >= 12 && isWebp(bytes)) {
                // A WebP whose chunk tag at offset 12 reads VP8X and whose byte 16 has the bit of
                // value 2 set counts as animated; any other WebP counts as still.
                if (p >= 17 && isVp8x(bytes) && (bytes[16] & 2) != 0) {
                    format = ANIMATED_WEBP;
                } else {
                    format = STILL_WEBP;
                }
            }
            fileInputStream.close();
        } catch (IOException ignore) {
        }

        return format;
    }

    private static boolean isGif(byte[] bytes) {
        return bytes[0] == 'G' && bytes[1] == 'I' && bytes[2] == 'F';
    }

    private static boolean isWebp(byte[] bytes) {
        return bytes[0] == 'R' && bytes[1] == 'I'
                && bytes[2] == 'F' && bytes[3] == 'F'
                && bytes[8] == 'W' && bytes[9] == 'E'
                && bytes[10] == 'B' && bytes[11] == 'P';
    }

    private static boolean isVp8x(byte[] bytes) {
        return bytes[12] == 'V' && bytes[13] == 'P'
                && bytes[14] == '8' && bytes[15] == 'X';
    }

    public static String formatName(int formatType) {
        switch (formatType) {
            case GIF:
                return "GIF";
            case ANIMATED_WEBP:
                return "ANIMATED_WEBP";

            case STILL_WEBP:
                return "STILL_WEBP";

            default:
                return "STILL_IMAGE";
        }
    }
}
