/*
 * Keeps one device identifier in three .android_id copies and returns it as hex candidates: one
 * copy in the app files directory, one in an external-storage directory and one in an external
 * fallback directory. getUuid reads all three and treats any copy that fails the native verify as
 * absent. It encodes which copies survived in a three-bit flag, then rewrites the missing copies
 * from a surviving one, or creates a new id through DeviceIdUtil when none survive. The native
 * library loads when the class initialises, before any native method can run. One instance is
 * shared through get, and getUuid is synchronized so this read-repair pass runs one at a time on
 * it.
 */
package com.netease.epay.brick.shareid;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SharedId {

    static {
        System.loadLibrary("cpp-share-id");
    }

    /**
     * Set by the constructor and nulled by clear; the internal and cache locations are resolved
     * from it.
     */
    private Context context;

    native String simpleMd5String(String string);
    native byte[] simpleMd5(String string);
    native byte[] nativeMd5(byte[] data, int length);
    native boolean verify(byte[] data);
    native byte[] cacheData(byte[] data);
    native byte[] sharedId(String data);

    public String version() {
        return "1.0.1";
    }

    private static volatile SharedId instance = null;

    private SharedId(Context context) {
        this.context = context;
    }

    /**
     * Takes bytes 4 through 19 of a stored id and hex-encodes them into a 32-character string, so
     * the array must hold at least 20 bytes.
     */
    private String hexId(byte[] sharedId) {
        byte[] uuid = new byte[16];

        System.arraycopy(sharedId, 4, uuid, 0, uuid.length);

        return HexEncoder.toHex(uuid);
    }

    private void deleteCacheId() {
        File dir = context.getCacheDir();
        FileStore.deleteFile(dir, ".android_id");
    }

    /**
     * Null on either side counts as unequal, so two missing copies never compare as the same id.
     */
    private boolean bytesEqual(byte[] a, byte[] b) {
        if (a == null) {
            return false;
        }
        if (b == null) {
            return false;
        }
        if (a.length != b.length) {
            return false;
        }
        for (int i = 0; i < a.length; ++i) {
            if (a[i] != b[i]) {
                return false;
            }
        }
        return true;
    }

    private void deleteExternalId() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File sdRoot = Environment.getExternalStorageDirectory();
            File epayDir = new File(sdRoot, FileStore.getExternalDirName());
            FileStore.deleteFile(epayDir, ".android_id");
        }
    }

    /**
     * The directory is created on first use; if it neither exists nor can be made, the write is
     * skipped without any error.
     */
    private void saveExternalId(byte[] sharedId) {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File sdRoot = Environment.getExternalStorageDirectory();
            File epayDir = new File(sdRoot, FileStore.getExternalDirName());
            boolean hasWrite = epayDir.exists();
            if (!hasWrite) {
                hasWrite = epayDir.mkdirs();
            }
            if (hasWrite) {
                FileStore.writeFile(epayDir, ".android_id", sharedId, true);
            }
        }
    }

    private void deleteExternalIdFallback() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File sdRoot = Environment.getExternalStorageDirectory();
            File epayDir = new File(sdRoot, FileStore.getExternalDirNameFallback());
            FileStore.deleteFile(epayDir, ".android_id");
        }
    }

    private void saveExternalIdFallback(byte[] sharedId) {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File sdRoot = Environment.getExternalStorageDirectory();
            File epayDir = new File(sdRoot, FileStore.getExternalDirNameFallback());
            boolean hasWrite = epayDir.exists();
            if (!hasWrite) {
                hasWrite = epayDir.mkdirs();
            }
            if (hasWrite) {
                FileStore.writeFile(epayDir, ".android_id", sharedId, true);
            }
        }
    }

    private void saveInternalId(byte[] sharedId) {
        File fileRoot = context.getFilesDir();
        FileStore.writeFile(fileRoot, ".android_id", sharedId, false);
    }

    /**
     * A copy that fails the native verify is reported as null, after deleteCacheId removes the
     * .android_id file under the cache directory.
     */
    private byte[] readInternalId() {
        File fileRoot = context.getFilesDir();
        byte[] data = FileStore.readFile(fileRoot);
        if (!verify(data)) {
            deleteCacheId();
            data = null;
        }
        return data;
    }

    private byte[] readExternalId() {
        byte[] data = null;

        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File sdRoot = Environment.getExternalStorageDirectory();
            File epayDir = new File(sdRoot, FileStore.getExternalDirName());
            try {
                // A missing directory is created and reported as no copy, since there is nothing
                // to read yet; exceptions from exists or mkdirs are swallowed and the read goes
                // on.
                if(!epayDir.exists()) {
                    epayDir.mkdirs();
                    return null;
                }
            } catch (Exception ignored) {
            }
            data = FileStore.readFile(epayDir);
            // A copy that fails verify is deleted here and returned as null, so getUuid treats it
            // as absent and rewrites it.
            if (!verify(data)) {
                deleteExternalId();
                data = null;
            }
        }

        return data;
    }

    private byte[] readExternalIdFallback() {
        byte[] data = null;

        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File sdRoot = Environment.getExternalStorageDirectory();
            File epayDir = new File(sdRoot, FileStore.getExternalDirNameFallback());
            try {
                if(!epayDir.exists()) {
                    epayDir.mkdirs();
                    return null;
                }
            } catch (Exception ignored) {
            }
            data = FileStore.readFile(epayDir);
            if (!verify(data)) {
                deleteExternalIdFallback();
                data = null;
            }
        }

        return data;
    }

    /**
     * Only the first caller's context is kept; later contexts are ignored. After clear() the
     * next call makes a new instance with the context it is given.
     */
    public static SharedId get(Context context) {
        // Double-checked locking on the volatile field: the outer check avoids locking once an
        // instance exists, the inner one stops two threads from both constructing.
        if (instance == null) {
            synchronized (SharedId.class) {
                if (instance == null) {
                    instance = new SharedId(context);
                }
            }
        }

        return instance;
    }

    /**
     * Nulls both the context and the shared instance; callers must go through get again
     * afterwards, because the old instance can no longer resolve its file directories.
     */
    public void clear() {
        context = null;
        instance = null;
    }

    public synchronized DeviceIdInfo getUuid() {
        // Holds at most two hex strings, ordered with the internal copy first when it exists, else
        // the external copy, else the fallback.
        List<String> candidates = new ArrayList<>();

        byte[] internalData = readInternalId();
        byte[] externalData = readExternalId();
        byte[] externalDataFallback = readExternalIdFallback();

        // bit 2: internal present, bit 1: external present, bit 0: fallback present
        int flag = (externalData == null ? 5 : 7)
                & (internalData == null ? 3 : 7)
                & (externalDataFallback == null ? 6 : 7);

        byte[] sharedId;

        // Example: external missing but internal and fallback present gives 5 & 7 & 7 = 5, so case
        // 5 copies the fallback into the external directory and reports the internal id, plus the
        // fallback if its bytes differ.
        switch (flag) {
            case 0:
                // No valid copy anywhere: a device-derived seed is preferred, a random UUID is
                // used only when that is null, and the native cacheData result is written to all
                // three locations.
                byte[] deviceId = DeviceIdUtil.getDeviceId(context);
                if (deviceId == null) {
                    deviceId = DeviceIdUtil.randomUuidBytes();
                }

                sharedId = cacheData(deviceId);

                saveInternalId(sharedId);
                saveExternalId(sharedId);
                saveExternalIdFallback(sharedId);

                candidates.add(hexId(sharedId));
                break;
            case 1:
                saveInternalId(externalDataFallback);
                saveExternalId(externalDataFallback);

                candidates.add(hexId(externalDataFallback));
                break;
            case 2:
                saveInternalId(externalData);
                saveExternalIdFallback(externalData);

                candidates.add(hexId(externalData));
                break;
            case 3:
                // Only the external copy is saved internally; a differing fallback is still
                // offered as a second candidate.
                saveInternalId(externalData);

                candidates.add(hexId(externalData));
                if (!bytesEqual(externalData, externalDataFallback)) {
                    candidates.add(hexId(externalDataFallback));
                }
                break;
            case 4:
                saveExternalId(internalData);
                saveExternalIdFallback(internalData);

                candidates.add(hexId(internalData));
                break;
            case 5:
                saveExternalId(externalDataFallback);

                candidates.add(hexId(internalData));
                if (!bytesEqual(internalData, externalDataFallback)) {
                    candidates.add(hexId(externalDataFallback));
                }
                break;
            case 6:
                saveExternalIdFallback(externalData);

                candidates.add(hexId(internalData));
                if (!bytesEqual(internalData, externalData)) {
                    candidates.add(hexId(externalData));
                }
                break;
            case 7:
                // All three copies exist and nothing is written; because of the else-if, the
                // fallback is compared only when internal and external match, so at most one extra
                // candidate is added.
                candidates.add(hexId(internalData));
                if (!bytesEqual(internalData, externalData)) {
                    candidates.add(hexId(externalData));
                } else if (!bytesEqual(internalData, externalDataFallback)) {
                    candidates.add(hexId(externalDataFallback));
                }
                break;
        }

        // The flag is returned with the candidates so callers can see which copies this call
        // found; the list cannot be modified.
        return new DeviceIdInfo(Collections.unmodifiableList(candidates), flag);
    }
}
