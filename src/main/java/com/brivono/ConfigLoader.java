package com.brivono;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;

/**
 * Fills the cache configuration of the offline log.
 */
public final class ConfigLoader {

    public static CacheConfig getConfig(WeakReference<CacheConfig> reference) {
        CacheConfig config = reference == null ? null : reference.get();
        return config == null ? new CacheConfig() : config;
    }

    /**
     * The cache lives in the log folder under the key; type is the upload type it is sent as.
     */
    public static void setup(Context context, CacheConfig config, String key, int valueCount, int sizeLimit, String type) {
        config.path = LogUploadUtil.getLogFilePath(context, key);
        config.valueCount = valueCount;
        config.sizeLimit = sizeLimit;
        config.encryptionKey = type;
    }

    public static byte[] readEntry(CacheFile cache, String key) throws Exception {
        File file = cache.entryFile(key);
        byte[] data = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        try {
            int read = 0;
            while (read < data.length) {
                read += in.read(data, read, data.length - read);
            }
        } finally {
            in.close();
        }
        return data;
    }
}
