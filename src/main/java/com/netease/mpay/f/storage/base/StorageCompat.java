/*
 * Base class for stores that adds SDK-level checks for the storage mode and a padded, checksummed
 * AES wrapping of byte arrays. encryptData and decryptData must be given the same secret string,
 * and decryptData expects exactly the layout encryptData produces.
 */
package com.netease.mpay.f.storage.base;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.netease.mpay.data.ByteCopier;
import com.netease.mpay.widget.AesUtil;
import com.netease.mpay.widget.StringUtils;

import java.util.Arrays;

public class StorageCompat extends BaseStore{
    public StorageCompat(Context context, String storeName){
        super(context, storeName);
    }

    /**
     * True below API 29, or when the app still runs with legacy external storage, so it can be
     * true together with isScopedStorage on API 29 and up.
     */
    public static boolean isLegacyStorage(){
        return Build.VERSION.SDK_INT < 29  || Environment.isExternalStorageLegacy();
    }

    public static boolean isScopedStorage(){
        return Build.VERSION.SDK_INT >= 29;
    }

    // layout: 15 random bytes, first third of data, 17 random bytes, rest of data, 16 random bytes, 16-byte checksum
    protected byte[] encryptData(byte[] bytes, String secret){
        byte[] checksum = StringUtils.digest(bytes);
        byte[] padding = new byte[15 + 16 + 17 + 16 + bytes.length];
        byte[] padding0 = StringUtils.randomBytes(15);
        byte[] padding1 = StringUtils.randomBytes(16);
        byte[] padding2 = StringUtils.randomBytes(17);
        int pos = bytes.length / 3;
        ByteCopier.copy(padding0, 0, 15, padding, 0);
        ByteCopier.copy(bytes, 0, pos, padding, 15);
        ByteCopier.copy(padding2, 0, 17, padding, 15 + pos);
        ByteCopier.copy(bytes, pos, bytes.length, padding, 15 + pos + 17);
        ByteCopier.copy(padding1, 0, 16, padding, bytes.length + 15 + 17);
        ByteCopier.copy(checksum, 0, 16, padding, bytes.length + 15 + 17 + 16);

        bytes = padding;
        bytes = AesUtil.encrypt(bytes, secret);
        return bytes;
    }

    /**
     * Returns null when decryption fails, when no data byte remains after the 64 fixed bytes, or
     * when the trailing checksum differs from a digest of the recovered data. An empty payload
     * therefore never comes back.
     */
    protected byte[] decryptData(byte[] bytes, String secret){
        byte[] ret = null;
        byte[] decrypted = AesUtil.decrypt(bytes, secret);
        int validDataLen;
        if (decrypted != null && (validDataLen = (decrypted.length - 15 - 17 - 16 - 16)) > 0){
            // pos is recomputed from the data length, so it equals the value encryptData used.
            // With 74 bytes, validDataLen is 10 and pos is 3, and data is read from 15..18 and
            // 35..42.
            int pos = validDataLen / 3;
            byte[] padding = new byte[validDataLen];
            ByteCopier.copy(decrypted, 15, 15 + pos, padding, 0);
            ByteCopier.copy(decrypted, 15 + pos + 17, decrypted.length - 16 - 16, padding, pos);
            byte[] checksum = new byte[16];
            ByteCopier.copy(decrypted, decrypted.length - 16, decrypted.length, checksum, 0);
            if (Arrays.equals(checksum, StringUtils.digest(padding))){
                ret = padding;
            }
        }
        return ret;
    }
}
