/*
 * Builds the upload endpoint once from a host and the project name, then starts one background
 * UploadThread for each upload call. Results come back through a Handler bound to the thread that
 * created the uploader.
 */
package app.upload;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.MainThread;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class FileUploader {

    String uploadUrl;
    private String projectName;

    Handler mainHandler;

    @MainThread
    public FileUploader(String projectName, boolean isDev) {
        this.projectName = projectName;
        // 构造上传地址 (the setting local.upload.url points it at another host)
        String host = System.getProperty("local.upload.url", isDev ? "https://upload-dev.example/" : "https://upload.example/");
        // With host H and project p, the endpoint is H + p + "/file/new/", so a host from the
        // setting needs its own trailing slash.
        uploadUrl = host + projectName + "/file/new/";
        // The no-argument Handler binds to the calling thread's Looper, which is why construction
        // must happen on the main thread.
        mainHandler = new Handler();
    }

    public void upload(Context context, String auth, File file, UploadCallback callback)
            throws FileNotFoundException {
        InputStream fis = new FileInputStream(file);
        upload(context, auth, fis, file.length(), callback);
    }

    public void upload(Context context, String auth,
                       InputStream fis,  long size, UploadCallback callback) {
        Thread uploadThread = new UploadThread(this, auth, fis, size, callback);
        uploadThread.start();
    }

}
