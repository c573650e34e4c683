package com.netease.mpay.widget.webview.js;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

/**
 * Chrome client that lets a page's file input pick a file: the chooser is started on the
 * activity, and the host hands its result back through uploadFiles.
 */
public class AdvancedWebChromeClient extends WebChromeClient {
    static final int REQUEST_SELECT_FILE = 0x6d70;

    private Activity uploadActivity;
    private ValueCallback<Uri[]> pendingFiles;

    /** Turns the file chooser on; without this call file inputs get nothing. */
    public void enableUploadFiles(Activity activity, Integer limit) {
        this.uploadActivity = activity;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        if (uploadActivity == null) {
            return false;
        }
        // a chooser still open gets nothing, so the page may ask again
        if (pendingFiles != null) {
            pendingFiles.onReceiveValue(null);
        }
        pendingFiles = filePathCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
        try {
            uploadActivity.startActivityForResult(Intent.createChooser(intent,
                    uploadActivity.getString(R.string.netease_mpay_webview_js__select_file_title)), REQUEST_SELECT_FILE);
        } catch (ActivityNotFoundException e) {
            ExceptionLogger.log(e);
            pendingFiles = null;
            Toast.makeText(uploadActivity, R.string.netease_mpay_webview_js__failed_to_select_file, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /** The chooser's result: the picked file, or nothing when it was cancelled. */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void uploadFiles(int resultCode, Intent intent) {
        if (pendingFiles != null) {
            pendingFiles.onReceiveValue(FileChooserParams.parseResult(resultCode, intent));
            pendingFiles = null;
        }
    }
}
