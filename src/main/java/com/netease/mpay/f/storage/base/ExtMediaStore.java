/*
 * Keeps a BaseModel store inside a picture in the shared MediaStore image collection, so it can be
 * found again by name. saveStore turns the model into bytes and wraps them with
 * StorageCompat.encryptData, keyed by a hex digest of the store name. saveImage then deletes older
 * matching pictures, and MediaSaver writes a JPEG named with a timestamp plus displayName.
 * loadStore runs the reverse path: loadImage finds the newest matching picture, AesUtil.extract
 * pulls the payload out, decryptData unwraps it, and ModelLoader parses it, building models
 * through createStore. timeFilter is shared by loading, deleting and searching, and when its limit
 * is positive it drops pictures whose name timestamp is older than the limit given at
 * construction.
 */
package com.netease.mpay.f.storage.base;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.ParcelFileDescriptor;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.netease.mpay.Logger;
import com.netease.mpay.login.model.BaseModel;
import com.netease.mpay.login.model.ModelLoader;
import com.netease.mpay.storage.local.media.BitmapMediaSaver;
import com.netease.mpay.storage.local.media.ImageFormat;
import com.netease.mpay.storage.local.media.MediaSaver;
import com.netease.mpay.storage.local.media.MediaStoreQuery;
import com.netease.mpay.widget.AesUtil;
import com.netease.mpay.widget.StringUtils;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

@TargetApi(29)
public abstract class ExtMediaStore<T extends BaseModel> extends StorageCompat {
    /**
     * Substring matched with LIKE when querying, and the suffix of every saved picture name.
     */
    private String displayName;
    private InstallTimeFilter timeFilter;
    private String packageName;

    /**
     * Builds displayName from compatPrefix, the package name and the hex digest of storeName,
     * joined by dots. A failed package lookup or an empty storeName leaves that part out. For
     * example, prefix "p" and package "com.a" give "p.com.a.<hex>".
     */
    public ExtMediaStore(Context context, String storeName, String compatPrefix, long compatTimestamp){
        super(context, storeName);

        StringBuffer buffer = new StringBuffer(compatPrefix);
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            packageName = info.packageName;
        } catch (Throwable t){
            Logger.log(t);
        }
        if (!TextUtils.isEmpty(packageName)) {
            buffer.append(".").append(packageName);
        }
        if (!TextUtils.isEmpty(storeName)) {
            buffer.append(".").append(StringUtils.toHex(StringUtils.digest(storeName.getBytes())));
        }
        this.displayName = buffer.toString();

        this.timeFilter = new InstallTimeFilter(compatTimestamp);
    }

    /**
     * Uses the leading timestamp of a picture name saved by an earlier install as the filter
     * limit. A name with no dot, or with a non-numeric head, gives 0, and 0 turns the filter off.
     */
    public ExtMediaStore(Context context, String storeName, String compatPrefix, String displayName){
        this(context, storeName, compatPrefix, new TimestampedName(displayName).timestamp);
        Logger.log("init ExtMedia with contentDisplayNameOfLastInstall - " + displayName);
    }

    /**
     * A null spec or bitmap returns before anything is deleted, so existing pictures stay.
     * Otherwise matching pictures are removed first, so older copies do not pile up.
     */
    private void saveImage(byte[] secret, ImageSpec spec){
        if (spec == null || spec.bitmap == null){
            return;
        }

        deleteImages();

        // The wrapped store bytes are passed in as the saver's key and are joined to the JPEG by
        // AesUtil.embed. The name is prefixed with the current time in milliseconds.
        new MediaSaver(context, new BitmapMediaSaver(ImageFormat.IMAGE_JPEG, spec.bitmap)
                .setKey(secret),
                "",
                TimestampedName.addTimestamp(displayName)).save();
    }

    /**
     * Returns the payload that AesUtil.extract takes from the newest picture passing timeFilter.
     * Returns null when nothing matches or when any step throws.
     */
    private byte[] loadImage(){
        byte[] ret = null;
        ParcelFileDescriptor fd = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            MediaStoreQuery.FoundImage found = new MediaStoreQuery(resolver).queryLatestImage(displayName, timeFilter);
            if (found != null && found.uri != null){
                fd = resolver.openFileDescriptor(found.uri, "r", null);
                if (fd != null){
                    FileDescriptor fileDescriptor = fd.getFileDescriptor();
                    FileInputStream is = new FileInputStream(fileDescriptor);
                    // The buffer is sized from available() and filled by a single read.
                    byte[] data = new byte[is.available()];
                    is.read(data);
                    is.close();
                    ret = AesUtil.extract(data);
                }
            }
        } catch (IOException e) {
            Logger.log(e);
        } catch (NullPointerException t) {
            Logger.log(t);
        } catch (Throwable t){
            Logger.log(t);
        }
        return ret;
    }

    /**
     * Deletes the newest match again and again until the query finds nothing. The loop also stops
     * when delete reports zero rows, because the query would keep returning a picture the resolver
     * will not remove and the loop would never end. Pictures that fail timeFilter are never
     * reached.
     */
    private void deleteImages(){
        try {
            ContentResolver resolver = context.getContentResolver();
            while (true) {
                MediaStoreQuery.FoundImage found = new MediaStoreQuery(resolver).queryLatestImage(displayName, timeFilter);
                if (found == null || found.uri == null) {
                    return;
                }
                int ret = resolver.delete(found.uri, null, null);
                Logger.log(String.format("removeFile in ExtMedia: %s, (%d)", found.uri, ret));
                if (ret <= 0) {
                    return;
                }
            }
        } catch (NullPointerException t) {
            Logger.log(t);
        } catch (Throwable t){
            Logger.log(t);
        }
    }

    protected abstract T createStore();

    /**
     * Here encrypt runs decryptData, undoing the padding layout that saveStore applied. The
     * resulting bytes, which may be null, go with fileChanged to ModelLoader.parse, whose create
     * hook builds models through createStore.
     */
    protected T loadStore(boolean fileChanged) {
        byte[] data = loadImage();
        data = encrypt(data);
        ModelLoader.LoadContext loadContext = new ModelLoader.LoadContext(context, storeName);
        T ret = new ModelLoader<T>() {
            @Override
            public T create(ModelLoader.LoadContext context) {
                return createStore();
            }
        }.parse(data, loadContext, fileChanged);

        Logger.log("getStore from ExtMedia", new Object[]{ret});
        return ret;
    }

    /**
     * An empty name searches with timeFilter. Otherwise only pictures whose full name equals name
     * qualify, and compare2 then returns -1, so each match replaces the previous one and the last
     * in DATE_ADDED order wins.
     */
    public MediaStoreQuery.FoundImage findImage(final String name){
        ContentResolver resolver = context.getContentResolver();
        MediaStoreQuery query = new MediaStoreQuery(resolver);

        return query.queryLatestImage(displayName, TextUtils.isEmpty(name) ? timeFilter : new MediaStoreQuery.ImageMatcher(){

            @Override
            public int compare2(String target, String dest) {
                return TextUtils.equals(name, dest) ? -1 : 1;
            }

            @Override
            public boolean isValid(String target) {
                return TextUtils.equals(name, target);
            }
        });
    }

    /**
     * A null store writes nothing and deletes nothing. Here decrypt runs encryptData, which pads,
     * checksums and encrypts the bytes before they go into the picture.
     */
    protected void saveStore(T store, ImageSpec spec) {
        Logger.log("saveStore to ExtMedia", new Object[]{store});

        if (store != null) {
            byte[] data = store.toBytes();
            data = decrypt(data);
            saveImage(data, spec);
        }
    }

    /**
     * Both helpers key the AES step with the hex digest of storeName, so saving and loading use
     * the same key.
     */
    public byte[] encrypt(byte[] data){
        return super.decryptData(data, StringUtils.toHex(StringUtils.digest(storeName.getBytes())));
    }

    public byte[] decrypt(byte[] data){
        return super.encryptData(data, StringUtils.toHex(StringUtils.digest(storeName.getBytes())));
    }

    protected void removeStore(){
        Logger.log("removeStore to ExtMedia");
        deleteImages();
    }

    // display names look like "<timestamp>.<name>"
    private static class TimestampedName {
        @Nullable
        long timestamp;

        private TimestampedName(String displayName){
            String[] pair;
            try {
                // For example, "1700.p.com.a" splits into parts, and the leading part gives the
                // timestamp 1700.
                pair = displayName.split("\\.");
                if (pair.length > 1){
                    timestamp = Long.valueOf(pair[0].substring("".length()));
                }
            } catch (NullPointerException e) {
                Logger.log(e);
            } catch (NumberFormatException e) {
                Logger.log(e);
            }
        }

        /**
         * Puts the current time in milliseconds and a dot in front of the name, the form the
         * constructor reads back.
         */
        public static String addTimestamp(String displayName){
            StringBuffer buffer = new StringBuffer("");
            buffer.append(System.currentTimeMillis()).append(".").append(displayName);
            return buffer.toString();
        }
    }

    /**
     * Ranks picture names by their leading timestamp for queryLatestImage.
     */
    private static class InstallTimeFilter implements MediaStoreQuery.ImageMatcher {
        private long lastInstallTime;

        InstallTimeFilter(long timestampSinceLastInstall){
            this.lastInstallTime = timestampSinceLastInstall;
        }

        @Override
        public boolean isValid(String target) {
            // A limit of 0 or less accepts every name. Otherwise the name's timestamp must be at
            // least the limit, so a name without a timestamp (read as 0) is rejected.
            boolean ret = lastInstallTime > 0 ? (new TimestampedName(target).timestamp >= lastInstallTime) : true;
            Logger.log(String.format("%s (timestampSinceLastInstall = %d) is valid ? %b", target, lastInstallTime, ret));
            return ret;
        }

        @Override
        public int compare2(String target, String dest) {
            // A positive result means target, the current best, is newer than dest and is kept. An
            // empty target returns -1 so that dest takes over. For example, "200.x" against
            // "100.x" gives 1, and equal stamps give 0, which lets dest replace the current best.
            int ret;
            if (TextUtils.isEmpty(target)){
                ret = -1;
                Logger.log(String.format("compare(%s, %s) = -1", target, dest));
            } else {
                TimestampedName targetName = new TimestampedName(target);
                TimestampedName destName = new TimestampedName(dest);
                if (targetName.timestamp > destName.timestamp) {
                    ret = 1;
                    Logger.log(String.format("compare(%s, %s) = 1", target, dest));
                } else if (targetName.timestamp == destName.timestamp) {
                    ret = 0;
                    Logger.log(String.format("compare(%s, %s) = 0", target, dest));
                } else {
                    ret = -1;
                    Logger.log(String.format("compare(%s, %s) = -1", target, dest));
                }
            }
            return ret;
        }
    }
}
