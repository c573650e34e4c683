/*
 * Turns a web page's file-input requests into Android pickers and sends the chosen Uri back to the
 * page. Each WebView entry point stores the page's callback and calls openMediaFileChooser, which
 * builds a GET_CONTENT intent and asks the hosting SdkActivity for camera permission. When
 * permission is granted, the client either opens a chooser that also offers a camera shot, or, for
 * video types, starts video capture directly. The host must forward onActivityResult here so the
 * pending callback receives the picked or captured Uri. The fields uploadMessage,
 * uploadMessageAboveL, originMediaIntent and imageFileUri carry state between these calls.
 */
package com.netease.epay.sdk.base.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import androidx.annotation.Keep;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.netease.epay.sdk.base.R;
import com.netease.epay.sdk.base.image.BitmapUtils;
import com.netease.epay.sdk.base.simpleimpl.SdkPermissionDelegate;
import com.netease.epay.sdk.base.util.BackgroundDispatcher;
import com.netease.epay.sdk.base.util.FileUtil;
import com.netease.epay.sdk.base.util.ToastUtil;
import com.netease.epay.sdk.base.util.UIDispatcher;
import com.netease.epay.sdk.base.util.UriUtil;

import java.io.File;
import java.util.List;

public class SdkWebChromeClient extends WebChromeClient implements SdkPermissionDelegate {
    /**
     * Supplies the activity, strings and startActivityForResult; its activity must be an
     * SdkActivity, because openMediaFileChooser casts it to request permission.
     */
    Fragment fragment;

    public SdkWebChromeClient(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Pending single-Uri callback set by openFileChooser; it is answered once in onActivityResult
     * and then cleared.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending multi-Uri callback set by onShowFileChooser; when both callbacks are set, this one
     * takes precedence in onActivityResult.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;

    /**
     * Request codes that onActivityResult uses to tell the chooser result apart from the direct
     * video capture result.
     */
    private final static int FILE_REQUEST_CODE_IMAGE = 20;
    private final static int FILE_REQUEST_CODE_VIDEO = 21;
    /**
     * Built in openMediaFileChooser and kept until the permission grant, which passes it to
     * imageChooserDialog.
     */
    private Intent originMediaIntent = null;
    /**
     * Matched in both permission callbacks so that other permission results are ignored.
     */
    private static final int PERMISSION_REQUEST_FILE_CHOOSE = 0x28;

    @Keep
    public void openFileChooser(ValueCallback valueCallback, String acceptType) {
        uploadMessage = valueCallback;
        openMediaFileChooser(acceptType);
    }

    @Keep
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        uploadMessage = valueCallback;
        openMediaFileChooser(acceptType);
    }

    // For Android  >= 5.0
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        uploadMessageAboveL = filePathCallback;
        if (Build.VERSION.SDK_INT >= 21) {
            openMediaFileChooser(fileChooserParams.getAcceptTypes()[0]);
        }

        // Returning true tells WebView that this client will invoke filePathCallback itself.
        return true;
    }

    /**
     * Checks that some app can handle the GET_CONTENT intent, then requests CAMERA permission; the
     * chooser itself opens only in onSDKPermissionGranted.
     */
    private void openMediaFileChooser(String acceptType) {
        originMediaIntent = new Intent(Intent.ACTION_GET_CONTENT);
        originMediaIntent.addCategory(Intent.CATEGORY_OPENABLE);
        if (TextUtils.isEmpty(acceptType)) {
            acceptType = "image/*";
        }
        originMediaIntent.setType(acceptType);
        PackageManager pm = fragment.getActivity().getPackageManager();
        List<ResolveInfo> appList = pm.queryIntentActivities(originMediaIntent, -1); //查询能处理该intent的activity
        if (appList == null || appList.size() == 0) {  //打不开选择文件所需activity，直接回调失败。
            // Both callbacks are answered with no result here and then cleared.
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
            }
            uploadMessage = null;
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(null);
            }
            uploadMessageAboveL = null;
            ToastUtil.show(fragment.getActivity(), fragment.getString(R.string.epaysdk_base_unsupport_picking_file));
        } else {
            ((SdkActivity) fragment.getActivity()).requestSDKPermission(PERMISSION_REQUEST_FILE_CHOOSE, this, Manifest.permission.CAMERA);
        }
    }

    /**
     * Wraps the content intent in a system chooser and, for image types, adds a camera-capture
     * entry; video types skip the chooser.
     */
    private void imageChooserDialog(Intent originalIntent) {
        if (originalIntent != null) {
            //  Intent.createChooser 这个方法将你创建的Intent包裹一下，返回一个全新的chooser（选择应用）Intent
            Intent finalListIntent = Intent.createChooser(originalIntent, fragment.getString(R.string.epaysdk_base_file_chooser_title));
            String originIntentType = originalIntent.getType();
            Intent fileIntent = new Intent();
            if (TextUtils.isEmpty(originIntentType)) {
                originIntentType = "image/*";
            }
            // A type containing "image", for example "image/png", gets the camera entry; a type
            // containing "video", for example "video/mp4", goes to capture instead.
            if (originIntentType.contains("image")) {//添加照相intent  (图片或者图片+视频)
                fileIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                // A timestamped file name keeps repeated shots from overwriting each other; the
                // parent folder is created first so the camera app can write there.
                File file = new File(FileUtil.getExternalFilePath(fragment.getActivity(), "epaysdk_Webview"), System.currentTimeMillis() + "_temp.jpg");
                if (!file.getParentFile().exists())
                    file.getParentFile().mkdirs();
                // The file Uri is kept as the fallback result for when the camera returns no data;
                // from Android N on, the camera gets a FileProvider content Uri instead, with read
                // and write grants.
                imageFileUri = Uri.fromFile(file);
                fileIntent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? FileProvider.getUriForFile(fragment.getActivity(), fragment.getActivity().getPackageName() + ".epayfileprovider", file) : imageFileUri);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
            } else if (originIntentType.contains("video")) {//添加录像intent  (视频)
                fileIntent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                // Quality 0 requests low-quality video, and the duration limit is 10 seconds.
                fileIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                fileIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
                fragment.startActivityForResult(fileIntent, FILE_REQUEST_CODE_VIDEO);
                return; // 视频目前直接返回，不添加原来的图片选择功能。
            }
            // The camera intent is shown as an extra entry next to the apps that can open the
            // content intent.
            Intent[] intentArray = new Intent[1];
            intentArray[0] = fileIntent;
            finalListIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
            fragment.startActivityForResult(finalListIntent, FILE_REQUEST_CODE_IMAGE);
        }
    }

    /**
     * Set only when an image-capture entry is built, and used as the result when the picker
     * returns no data.
     */
    private Uri imageFileUri;

    /**
     * Must be called by the host fragment; results for other request codes, or arriving when no
     * callback is pending, are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        if ((requestCode == FILE_REQUEST_CODE_IMAGE || requestCode == FILE_REQUEST_CODE_VIDEO)
                && (uploadMessage != null || uploadMessageAboveL != null)) {
            Uri result = null;
            if (intent != null && resultCode == Activity.RESULT_OK) {
                result = intent.getData();
            }

            if (uploadMessageAboveL != null) {
                //handle pics
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                // 没有返回数据时，如果是拍照请求，则使用拍照保存的图片
                if (result == null && requestCode == FILE_REQUEST_CODE_IMAGE && imageFileUri != null) {
                    // For example, a camera shot that returns RESULT_OK with a null intent leaves
                    // result null, so the saved photo's Uri is delivered.
                    result = imageFileUri;
                }
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    /**
     * Handle the picked files on Android 5.0 and above (supports multiple-files choice)
     */
    @TargetApi(21)
    private void onActivityResultAboveL(int requestCode, int resultCode, final Intent intent) {
        if (uploadMessageAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // Clip data carries multiple selections, one Uri per item.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        Uri uri = item.getUri();
                        results[i] = uri;
                    }
                }
                // A data string replaces any clip-data results, so a result carrying both gives a
                // one-element array.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
            // 如果原来提供的数据和请求的数据都没有，而只选择了照相,那么此种只考虑图片，不包含视频
            if (results == null && requestCode == FILE_REQUEST_CODE_IMAGE && imageFileUri != null) {
                results = new Uri[]{imageFileUri};
            }
        }
        final Uri imageUri;
        // Only the first Uri is returned for image requests; with three picked items, only
        // results[0] reaches the page.
        if (requestCode == FILE_REQUEST_CODE_IMAGE && results != null && results.length > 0) {
            imageUri = results[0];
            //在后台处理图片文件后再回调
            BackgroundDispatcher.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    String path = UriUtil.getPath(fragment.getContext(), imageUri);
                    if (path != null && path.length() > 0) {
                        // Rotates the file in place, since the source and destination paths are
                        // the same.
                        BitmapUtils.rotateImageFile(path, fragment.getContext(), path);
                    }
                    // The callback is answered on the UI thread after the background work
                    // finishes.
                    UIDispatcher.runOnUiThread(null, new Runnable() {
                        @Override
                        public void run() {
                            uploadMessageAboveL.onReceiveValue(new Uri[]{imageUri});
                            uploadMessageAboveL = null;
                        }
                    });
                }
            });
        } else {
            // Video results, empty image results and cancellations (null) are delivered directly.
            uploadMessageAboveL.onReceiveValue(results);
            uploadMessageAboveL = null;
        }

    }

    @Override
    public void onSDKPermissionGranted(int requestCode) {
        // The stored intent from openMediaFileChooser opens the chooser only after camera
        // permission is granted.
        if (requestCode == PERMISSION_REQUEST_FILE_CHOOSE) {
            imageChooserDialog(originMediaIntent);
        }
    }

    @Override
    public void onSDKPermissionDenied(int requestCode, String permission) {
        if (requestCode == PERMISSION_REQUEST_FILE_CHOOSE) {
            // Only the multi-Uri callback is answered on denial, with null.
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(null);
            }
        }
    }
}
