/*
 * Writes a Bitmap as JPEG or PNG to a file stream, and when a key is set, first combines the
 * compressed image with that key through AesUtil.embed.
 */
package com.netease.mpay.storage.local.media;

import android.graphics.Bitmap;

import com.netease.mpay.widget.AesUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapMediaSaver extends MediaWriter {
    private Bitmap  bitmap;
    private byte[] encryptionKey;

    public BitmapMediaSaver(ImageFormat format, Bitmap bitmap){
        super(format);
        this.bitmap = bitmap;
    }

    /**
     * JPEG uses quality 70, and PNG is lossless, so 100. The stream is closed here, so callers
     * must not write to it afterwards. Any other format returns false.
     */
    private boolean compressTo(OutputStream stream) throws IOException {
        switch (format) {
            case IMAGE_JPEG: {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
                break;
            }
            case IMAGE_PNG: {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                break;
            }
            default:
                return false;
        }
        stream.flush();
        stream.close();
        return true;
    }

    public BitmapMediaSaver setKey(byte[] key){
        this.encryptionKey = key;
        return this;
    }

    @Override
    boolean writeTo(FileOutputStream fileOutputStream) throws IOException {
        boolean ret = false;
        // A null or empty key writes the plain image. Otherwise the image is compressed into
        // memory first, so embed can combine it with the key before one write.
        if (encryptionKey != null && encryptionKey.length > 0) {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            if (compressTo(os)){
                byte[] data = AesUtil.embed(os.toByteArray(), encryptionKey);
                fileOutputStream.write(data);
                fileOutputStream.close();
                ret = true;
            }
        } else {
            ret = compressTo(fileOutputStream);
        }
        return ret;
    }
}
