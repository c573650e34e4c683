/*
 * Runs the photo flows: captureImage and pickImage check that the activity is alive, request
 * runtime permissions, then start the camera or gallery through a result fragment. Each successful
 * result goes either straight to the PhotoCallback or through crop first. File paths come from
 * buildFilePath and sit in two static fields between the launch of a flow and its result, so the
 * launch and its callback share them. Failures reach PhotoCallback.onError, while a denied
 * permission, a cancelled activity or a dead activity ends the flow with no callback.
 */
package com.netease.gameforums.common.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.netease.gameforums.baselib.app.permissions.PermissionHost;
import com.netease.gameforums.baselib.app.permissions.PermissionResultCallback;
import com.netease.gameforums.baselib.app.permissions.PermissionHelper;
import com.netease.gameforums.baselib.helper.fragment.FragmentLauncher;
import com.netease.gameforums.baselib.helper.fragment.OnActivityResultFragment;
import com.netease.gameforums.baselib.utils.ActivityUtil;
import com.netease.gameforums.baselib.utils.AppUtil;
import com.netease.gameforums.baselib.utils.RomUtil;
import com.netease.gameforums.baselib.utils.TimeUtil;
import com.netease.gameforums.baselib.utils.UriUtil;
import com.netease.gameforums.ui.widget.crop.config.CropConfig;
import com.netease.gameforums.ui.widget.crop.config.CropLauncher;
import com.netease.gameforums.ui.widget.crop.exception.CropException;
import com.netease.gameforums.ui.widget.crop.listener.CropListener;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PhotoHelper {

    /**
     * startCapture sets both fields and startPick sets only cropOutputPath; the result callbacks
     * and crop read them later, so they hold the values of the most recently started flow.
     */
    private static String capturePath, cropOutputPath;

    /**
     * The name comes from generateFileName, which has one-second precision, so two calls in the
     * same second return the same path. In the temp dir branch the directory and name are joined
     * with no separator added here.
     */
    public static String buildFilePath() {
        String path;

        // On Vivo and Oppo the file goes under public DCIM, elsewhere under the app temp dir. On
        // Vivo and Oppo the name is appended after a path separator.
        if (RomUtil.isVivo() || RomUtil.isOppo()) {
            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                    + File.separator + generateFileName();
        } else {
            path = AppFileHelper.getTempDir()
                    + generateFileName();
        }
        return path;
    }

    /**
     * Picking asks for the two storage permissions, and capturing also asks for the camera. The
     * helper is taken from the activity when it is a PermissionHost, and if that returns null
     * nothing starts.
     */
    private static void requestPermissionAndStart(final FragmentActivity activity, final boolean crop, final boolean pick, final PhotoCallback callback) {
        PermissionResultCallback callbackWrapper = new PermissionResultCallback() {
            @Override
            public void onGranted(PermissionHelper.Permission... permissions) {
                if (pick) {
                    startPick(activity, crop, callback);
                } else {
                    startCapture(activity, crop, callback);
                }
            }

            @Override
            public void onDenied(PermissionHelper.Permission... permissions) {
            }
        };
        PermissionHelper permissionHelper;
        if (activity instanceof PermissionHost) {
            permissionHelper = ((PermissionHost) activity).getPermissionHelper();
        } else {
            permissionHelper = new PermissionHelper(activity);
        }
        if (permissionHelper != null) {
            if (pick) {
                permissionHelper.request(callbackWrapper,
                        PermissionHelper.Permission.WRITE_EXTERNAL_STORAGE,
                        PermissionHelper.Permission.READ_EXTERNAL_STORAGE
                );
            } else {
                permissionHelper.request(callbackWrapper,
                        PermissionHelper.Permission.CAMERA,
                        PermissionHelper.Permission.WRITE_EXTERNAL_STORAGE,
                        PermissionHelper.Permission.READ_EXTERNAL_STORAGE
                );
            }
        }
    }

    public static void captureImage(final FragmentActivity activity, final PhotoCallback callback) {
        captureImage(activity, true, callback);
    }

    public static void captureImage(final FragmentActivity activity, final boolean crop, final PhotoCallback callback) {
        // When ActivityUtil reports the activity as not alive, the call returns without any
        // callback.
        if (!ActivityUtil.isActivityAlive(activity)) {
            return;
        }

        requestPermissionAndStart(activity, crop, false, callback);
    }

    private static void startCapture(final FragmentActivity activity, final boolean crop, final PhotoCallback callback) {
        // This is built before the camera path, so the crop output keeps the plain name while the
        // capture file gets the suffix below; without that suffix both would be the same file
        // whenever the two calls fall in one second.
        cropOutputPath = buildFilePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        capturePath = buildFilePath() + "_capture";
        Uri uri = UriUtil.getUri(new File(capturePath));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grants let the camera app read and write the EXTRA_OUTPUT Uri; they are added only
        // when AppUtil.isOverM() holds.
        if (AppUtil.isOverM()) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        getResultFragment(activity).startForResult(intent, 0x10, new OnActivityResultFragment.ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, @Nullable Intent resultData) {
                // Only a matching request code with RESULT_OK is handled, so a cancel gives no
                // callback. The photo is read back from capturePath rather than from resultData.
                if (requestCode == 0x10 && resultCode == Activity.RESULT_OK) {
                    final File file = new File(capturePath);
                    if (file.exists()) {
                        if (crop) {
                            crop(activity, UriUtil.getUri(file), callback);
                        } else {
                            notifySuccess(callback, capturePath);
                        }
                    } else {
                        notifyError(callback, "can not get the taked photo");
                    }
                }
            }
        });
    }

    public static void pickImage(FragmentActivity activity, PhotoCallback callback) {
        pickImage(activity, true, callback);
    }

    public static void pickImage(FragmentActivity activity, boolean crop, PhotoCallback callback) {
        if (!ActivityUtil.isActivityAlive(activity)) {
            return;
        }

        requestPermissionAndStart(activity, crop, true, callback);
    }

    private static void startPick(final FragmentActivity activity, final boolean crop, final PhotoCallback callback) {
        // The pick flow never sets capturePath; cropOutputPath here is the file that crop will
        // write.
        cropOutputPath = buildFilePath();
        MultiSelectOption option = new MultiSelectOption();
        // The callback may turn on multiple selection through MultiSelectOption before the intent
        // is built; allowMultiple starts as false.
        if (callback != null) {
            callback.configure(option);
        }
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        if (option.allowMultiple) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        getResultFragment(activity).startForResult(intent, 0x11, new OnActivityResultFragment.ActivityResultCallback() {

            @Override
            public void onActivityResult(int requestCode, int resultCode, @Nullable Intent resultData) {
                if (requestCode == 0x11 && resultCode == Activity.RESULT_OK) {
                    if (resultData != null) {
                        // Only getData is read, so one Uri is used, and a null Uri is reported as
                        // an error.
                        Uri uri = resultData.getData();
                        if (uri == null) {
                            notifyError(callback, "加载图片失败");
                            return;
                        }
                        try {
                            // When AppUtil.isOverN() holds, the content Uri goes to crop as it is;
                            // otherwise it is resolved to a file path and turned back into a Uri.
                            // An exception from either route is reported through notifyError
                            // below.
                            if (AppUtil.isOverN()) {
                                if (crop) {
                                    crop(activity, uri, callback);
                                } else {
                                    notifySuccess(callback, UriUtil.getFilePath(uri));
                                }
                            } else {
                                String path = UriUtil.getFilePath(uri);
                                if (crop) crop(activity, UriUtil.getUri(new File(path)), callback);
                                else notifySuccess(callback, path);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            notifyError(callback, "图片不存在");
                        }
                    } else {
                        notifyError(callback, "图片不存在");
                    }
                }
            }
        });
    }

    /**
     * The save path is cropOutputPath, which only startCapture or startPick set, so a direct call
     * writes wherever the last flow pointed, or passes null if no flow has run. The callback may
     * adjust the CropConfig before start, and the crop result or its exception message goes back
     * through notifySuccess or notifyError.
     */
    public static void crop(FragmentActivity activity, Uri sourceUri, final PhotoCallback callback) {
        if (!ActivityUtil.isActivityAlive(activity)) {
            return;
        }
        CropConfig config = CropLauncher.fromUri(sourceUri);
        config.setSavePath(cropOutputPath);
        if (callback != null) {
            callback.configureCrop(config);
        }
        config.start(activity, new CropListener() {
            @Override
            public void onError(CropException exception) {
                notifyError(callback, exception.getMessage());
                exception.printStackTrace();
            }

            @Override
            public void onSuccess(String path) {
                notifySuccess(callback, path);
            }
        });
    }

    /**
     * A second-precision timestamp plus a fixed suffix; the suffix is added even to capture files
     * and to files that are never cropped.
     */
    public static String generateFileName() {
        return TimeUtil.longToTimeStr(System.currentTimeMillis(), "yyyyMMdd_HHmmss") + "_crop";
    }

    /**
     * Both notify methods drop the event when callback is null, so any flow may be started without
     * a callback.
     */
    private static void notifyError(PhotoCallback callback, String msg) {
        if (callback != null) callback.onError(msg);
    }

    private static void notifySuccess(PhotoCallback callback, String path) {
        if (callback != null) callback.onSuccess(path);
    }

    /**
     * Every flow uses the same tag, so it goes through whatever fragment FragmentLauncher returns
     * for that tag on this activity.
     */
    private static OnActivityResultFragment getResultFragment(@NonNull FragmentActivity activity) {
        return FragmentLauncher.findOrCreate(activity, OnActivityResultFragment.class, "PhotoHelper");
    }

    public static class MultiSelectOption {
        boolean allowMultiple;
    }

    public interface PhotoCallback {
        /**
         * Both defaults pass the config to PhotoCropHelper.applyCrop along with this callback;
         * override them to set crop or selection options directly.
         */
        default void configureCrop(@NonNull CropConfig cropConfig) {
            PhotoCropHelper.applyCrop(this, cropConfig);
        }

        default void configure(@NonNull MultiSelectOption option) {
            PhotoCropHelper.applyCrop(this, option);
        }

        void onSuccess(String path);

        void onError(String error);
    }

    /**
     * It has no elements, and with SOURCE retention it is dropped at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PhotoType {
    }
}
