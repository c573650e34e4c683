/*
 * Persists one model of type T as a file, in either the unified external location or a per-package
 * one chosen by StoragePaths, optionally encrypted and mirrored to legacy paths. saveStore
 * serialises the model, encrypts it and passes the bytes to writeData, which writes the main file
 * and, with keepLegacy, extra copies. loadStore reads the first existing file through readData,
 * tries decryption keys in turn and parses the result with a ModelLoader whose create delegates to
 * createStore.
 */
package com.netease.mpay.f.storage.base;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.netease.mpay.Logger;
import com.netease.mpay.login.model.BaseModel;
import com.netease.mpay.login.model.ModelLoader;
import com.netease.mpay.f.storage.StoreKey;
import com.netease.mpay.error.PermissionException;
import com.netease.mpay.widget.PermissionUtils;
import com.netease.mpay.widget.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public abstract class ExternalStore<T extends BaseModel> extends StorageCompat {

    private String fileName;
    private boolean keepLegacy;
    private boolean useExternal;
    private boolean encrypted;
    private String[] packageHash;

    private final boolean migrate = true;

    /**
     * Any failure reading the storage state is logged and reported as not mounted rather than
     * thrown.
     */
    public static boolean isExternalMounted() {
        try {
            return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        } catch (Throwable t) {
            Logger.logException(t);
        }
        return false;
    }


    /**
     * Only the unified location needs the write permission; without it a PermissionException is
     * thrown before any file is touched, and since readData and writeData call this outside their
     * try blocks, the exception reaches the caller.
     */
    static void requireStoragePermission(Context context, boolean unified) {
        if (unified) {
            if (!PermissionUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                throw new PermissionException(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    /**
     * Replaces the file whole: an existing file is deleted and recreated, while for a missing one
     * the directories are created first. Null data writes nothing, and I/O errors are logged and
     * swallowed, so callers are not told that a write failed.
     */
    private static void writeFile(Context context, String[] packageHash, String fileName, boolean unified, byte[] data) {
        if (data != null) {
            FileOutputStream fos = null;
            try {
                File file = new File(StoragePaths.getFilePath(context, packageHash, fileName, unified));
                if (file.exists()) {
                    file.delete();
                } else {
                    StoragePaths.createDirectories(context, packageHash, unified);
                }
                file.createNewFile();
                fos = new FileOutputStream(file);
                fos.write(data);
                fos.close();
            } catch (Exception e) {
                Logger.logException(e);
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        }
    }

    /**
     * packageHash is a single-element array holding the encoded digest of the package name, which
     * StoragePaths uses for the per-package path; it stays null when the name cannot be read, the
     * same value the legacy paths pass. Encryption stays on until disableCrypto is called.
     */
    public ExternalStore(Context context, String prefix, String name, boolean legacy, boolean unified) {
        super(context, prefix);
        encrypted = true;
        fileName = name;
        keepLegacy = legacy;
        useExternal = unified;
        String packageName = null;

        try {
            packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (Throwable t) {
            Logger.logException(t);
        }
        if (TextUtils.isEmpty(packageName)) {
            packageHash = null;
        } else {
            packageHash = new String[]{StringUtils.encode(StringUtils.digest(packageName.getBytes()))};
        }
    }

    @Nullable
    private String resolveKey() {
        // The unified store resolves its key through a StoreKey instance, while the other store
        // uses the key loaded by StoreKey.load; encrypt always uses this choice.
        if (useExternal) {
            return new StoreKey(context, storeName).resolveKey();
        } else {
            return StoreKey.load(context, storeName).key;
        }
    }

    protected abstract T createStore();

    protected T loadStore(boolean native_handle) {
        byte[] data = readData();
        ModelLoader.LoadContext loadContext = null;
        // Decryption and a load context apply only while encrypted is set; after disableCrypto the
        // raw file bytes go straight to parse with a null context.
        if (encrypted) {
            data = decryptData(data);
            loadContext = new ModelLoader.LoadContext(context, storeName);
        }
        ModelLoader<T> loader = new ModelLoader<T>() {
            @Override
            public T create(LoadContext context) {
                return createStore();
            }
        };
        T store = loader.parse(data, loadContext, native_handle);
        Logger.log("getStore from ExtLegacy", store);
        return store;
    }

    protected void saveStore(T data) {
        Logger.log("saveStore to ExtLegacy", data);
        if (data != null) {
            byte[] bytes = data.toBytes();
            byte[] encrypted_bytes = encrypted ? encrypt(bytes) : bytes;
            writeData(encrypted_bytes);
        }
    }

    protected void disableCrypto() {
        encrypted = false;
    }

    public byte[] encrypt(byte[] data) {
        return super.encryptData(data, resolveKey());
    }

    public byte[] decryptData(byte[] data) {
        if (data == null) {
            return null;
        }
        byte[] deciphered = null;
        // Keys are tried in order: the store's resolved key, then, for any store other than
        // "_GLOBAL_", the global store's resolved key, then the key from StoreKey.load; the first
        // non-null result wins, and null is returned if every attempt fails.
        if (useExternal) {
            String key = new StoreKey(context, storeName).resolveKey();
            deciphered = decryptData(data, key);
            if (deciphered == null) {
                // fallback to global
                if (!TextUtils.equals(storeName, "_GLOBAL_")) {
                    Logger.log("decrypt ext data with global store key");
                    String global_key = new StoreKey(context, "_GLOBAL_").resolveKey();
                    deciphered = decryptData(data, global_key);
                }
            }
            if (deciphered == null && useExternal) {
                Logger.log("decrypt ext data with global store key");
                StoreKey key_store = StoreKey.load(context, storeName);
                deciphered = decryptData(data, key_store.key);
            }
        } else {
            StoreKey key_store = StoreKey.load(context, storeName);
            deciphered = decryptData(data, key_store.key);
        }
        return deciphered;
    }

    protected void writeData(byte[] data) {
        requireStoragePermission(context, useExternal);
        writeFile(context, packageHash, fileName, useExternal, data);
        // With keepLegacy the same bytes also go to the unified path without a package hash, and
        // for non-unified stores to the unified path with the hash as well, so readData can find a
        // copy in either layout.
        if (keepLegacy) {
            writeFile(context, null, fileName, true, data);
            if (true != useExternal) {
                writeFile(context, packageHash, fileName, true, data);
            }
        }
    }

    protected byte[] readData() {
        byte[] data = null;
        FileInputStream fis = null;
        requireStoragePermission(context, useExternal);
        try {
            File file = new File(StoragePaths.getFilePath(context, packageHash, fileName, useExternal));
            File fileLegacy = new File(StoragePaths.getFilePath(context, null, fileName, true));
            File fileExt = true == useExternal ? null : new File(StoragePaths.getFilePath(context, null, fileName, true));
            // The primary file is tried first, and legacy copies only when keepLegacy is set; with
            // no file present null is returned without logging, and read errors are logged and
            // also yield null.
            if (file.exists()) {
                fis = new FileInputStream(file);
            } else if (keepLegacy && fileExt != null && fileExt.exists()) {
                fis = new FileInputStream(fileExt);
            } else if (keepLegacy && fileLegacy != null && fileLegacy.exists()) {
                fis = new FileInputStream(fileLegacy);
            } else {
                return null;
            }
            data = new byte[fis.available()];
            fis.read(data);
            fis.close();
            return data;
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
        return null;
    }
}
