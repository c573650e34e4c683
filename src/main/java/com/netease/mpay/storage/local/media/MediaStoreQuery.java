/*
 * Wraps a ContentResolver for the external images collection. createImageUri inserts a pending row
 * for a new picture. queryLatestImage scans rows whose name contains a substring and picks one
 * using an ImageMatcher. The matcher's isValid filters names, and compare2 decides whether the
 * current best survives each later row.
 */
package com.netease.mpay.storage.local.media;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.netease.mpay.Logger;

public class MediaStoreQuery {
    private ContentResolver resolver;

    /**
     * Result of a query. The constructor logs uri and name, printing "null" for missing values.
     */
    public static class FoundImage {
        public Uri uri;
        public String name;

        FoundImage(Uri uri, String name){
            this.uri = uri;
            this.name = name;
            Logger.log(String.format("found image: uri(%s), name(%s)", uri == null ? "null" : uri, name == null ? "null" : name));
        }
    }

    /**
     * compare2 gets the current best name as target and the new candidate as dest. A positive
     * result keeps target, and anything else switches to dest.
     */
    public interface ImageMatcher{ // name of image
        boolean isValid(String target);
        int compare2(String target, String dest);
    }

    public MediaStoreQuery(ContentResolver resolver){
        this.resolver = resolver;
    }

    @Nullable
    public Uri createImageUri(String relativePath, String name, ImageFormat format){

        Uri external = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);

        ContentValues postInfo = new ContentValues();
        postInfo.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, name);
        postInfo.put(MediaStore.Images.ImageColumns.MIME_TYPE, format.getMimeType());
        postInfo.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis());
        postInfo.put(MediaStore.Images.ImageColumns.IS_PENDING, 1);

        Uri uri = null;
        try {
            postInfo.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + relativePath);
            uri = resolver.insert(external, postInfo);
        } catch (IllegalArgumentException e) {
            Logger.log(e);
        } catch (Throwable t) {
            Logger.log(t);
        }

        if (uri == null) {
            postInfo.remove(MediaStore.Images.ImageColumns.RELATIVE_PATH);
            uri = resolver.insert(external, postInfo);
        }

        Logger.log(String.format("createImageUri -> %s : %s", uri, name));
        return uri;
    }

    @Nullable
    public FoundImage queryLatestImage(String contentDisplayNameLike, @NonNull ImageMatcher matcher){
        try {
            String[] columns = new String[] { "", MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.DATE_ADDED};
            String selection = MediaStore.Images.ImageColumns.DISPLAY_NAME + " like?";
            String[] selectionArgs = new String[]{"%" + contentDisplayNameLike + "%"};
            Uri external = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);

            Cursor cursor = resolver.query(external, columns, selection, selectionArgs, MediaStore.Images.ImageColumns.DATE_ADDED);

            long latestID = -1;
            String latestName = null;
            // Example with InstallTimeFilter: for names "100.x", "300.x" and "200.x" in that
            // order, 300 replaces 100, then compare2("300.x", "200.x") is 1, so 200 is skipped and
            // 300.x is returned.
            while (cursor.moveToNext()){
                int name_index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME);
                String name = cursor.getString(name_index);
                if (!matcher.isValid(name)) {
                    continue;
                }
                if (latestID >= 0 && matcher.compare2(latestName, name) > 0){
                    continue;
                }
                int id_index = cursor.getColumnIndex("");
                latestID = cursor.getLong(id_index);
                latestName = name;
            }
            // The row id is appended to the external images URI to form the returned content URI.
            if (latestID >= 0) {
                Uri foundUri = ContentUris.withAppendedId(external, latestID);
                return new FoundImage(foundUri, latestName);
            }
        } catch (NullPointerException t) {
            Logger.log(t);
        } catch (Throwable t){
            Logger.log(t);
        }
        return null;
    }

}
