package com.netease.gameforums.baselib.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.DrawableRes;

import java.io.File;

import app.AppContext;

/**
 * Uri 与文件路径互转
 */
public class UriUtil {

    public static Uri getUri(File file) {
        return Uri.fromFile(file);
    }

    public static Uri getUri(@DrawableRes int resId) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + AppContext.getAppContext().getPackageName() + "/" + resId);
    }

    public static String getFilePath(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            try (Cursor cursor = AppContext.getAppContext().getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (Exception e) {
                return null;
            }
            return null;
        }
        return uri.getPath();
    }
}
