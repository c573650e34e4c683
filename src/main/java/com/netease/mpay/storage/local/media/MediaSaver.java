/*
 * Writes one image through a MediaWriter to shared storage and chooses the path by SDK level. From
 * Android Q on, it inserts a pending MediaStore row, writes through that row's file descriptor and
 * then publishes the row. On earlier versions, it writes a file under external storage and
 * registers it with MediaStore and the media scanner. save is the entry point and turns any
 * exception into false.
 */
package com.netease.mpay.storage.local.media;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.netease.mpay.Logger;
import com.netease.mpay.widget.PermissionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class MediaSaver {
    private Context context;
    private MediaWriter writer;
    private String relativePath;
    private String fileName;

    public MediaSaver(Context context, MediaWriter writer, String relativePath, String fileName){
        this.context = context;
        this.writer = writer;
        this.relativePath = relativePath;
        this.fileName = fileName;
    }

    @TargetApi(Build.VERSION_CODES.Q)
    private boolean saveInQ() throws IOException {
        boolean ret = false;
        ContentResolver resolver = context.getContentResolver();
        Uri uri = new MediaStoreQuery(resolver).createImageUri(relativePath,
                fileName,
                writer.format);
        ParcelFileDescriptor fd = resolver.openFileDescriptor(uri, "w", null);
        FileOutputStream fos = new FileOutputStream(fd.getFileDescriptor());
        if (writer.writeTo(fos)){
            fd.close();
            ContentValues values = new ContentValues();
            values.clear();
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            resolver.update(uri, values, null, null);
            ret = true;
            Logger.log("saveMediaInQ succeed: " + uri);
        } else {
            Logger.log("saveMediaInQ failed: " + uri);
        }
        return ret;
    }

    /**
     * Returns false without writing when WRITE_EXTERNAL_STORAGE is not granted. The file goes to
     * relativePath under the external storage root, and missing folders are created.
     */
    private boolean saveLegacy() throws IOException {
        boolean ret = false;
        if (PermissionUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            File storageDir = new File(Environment.getExternalStorageDirectory(), relativePath);
            if (!storageDir.exists()){
                storageDir.mkdirs();
            }
            File file = new File(storageDir, fileName);
            FileOutputStream fos = new FileOutputStream(file);
            if (writer.writeTo(fos)) {
                ContentResolver resolver = context.getContentResolver();
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, new Date().getTime());
                values.put(MediaStore.Images.ImageColumns.MIME_TYPE, writer.format.getMimeType());
                values.put(MediaStore.Images.ImageColumns.DATA, file.getPath());

                // The inserted row carries the file path in DATA, and its URI is sent with the
                // scan broadcast so the media scanner indexes the file.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
                context.sendBroadcast(intent);
                ret = true;
            }
        }
        return ret;
    }

    /**
     * API levels below Q use saveLegacy, and later ones use saveInQ. Any exception is logged and
     * reported as false.
     */
    public boolean save() {
        try {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? saveLegacy() : saveInQ();
        } catch (IOException e) {
            Logger.log(e);
        } catch (Throwable t) {
            Logger.log(t);
        }
        return false;
    }

}
