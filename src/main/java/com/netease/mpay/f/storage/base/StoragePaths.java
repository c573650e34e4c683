package com.netease.mpay.f.storage.base;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the stores' files live: on shared storage (seen by every app of the SDK on the device)
 * or in the app's own files, under the app's package hash when one is given.
 */
class StoragePaths {
    private static File directory(Context context, String[] packageHash, boolean unified) {
        File base = unified ? new File(Environment.getExternalStorageDirectory(), "netease/mpay")
                : new File(context.getFilesDir(), "netease_mpay");
        return packageHash != null && packageHash.length > 0 ? new File(base, packageHash[0]) : base;
    }

    static String getFilePath(Context context, String[] packageHash, String fileName, boolean unified) {
        return new File(directory(context, packageHash, unified), fileName).getPath();
    }

    static void createDirectories(Context context, String[] packageHash, boolean unified) {
        directory(context, packageHash, unified).mkdirs();
    }
}
