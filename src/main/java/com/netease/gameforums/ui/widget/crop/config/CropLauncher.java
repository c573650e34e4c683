/*
 * Opens the crop screen for a CropConfig after checking it and asking for storage read and write
 * permission, and keeps the most recent config in a static field shared across the app.
 * Construction does all the work: it stores the config, stops silently if validate fails, and
 * starts the activity once permission is granted, while a denial only shows a toast. release
 * clears the config's listeners and drops it.
 */
package com.netease.gameforums.ui.widget.crop.config;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.netease.gameforums.baselib.app.permissions.PermissionHost;
import com.netease.gameforums.baselib.app.permissions.PermissionResultCallback;
import com.netease.gameforums.baselib.app.permissions.PermissionHelper;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.ui.activity.NeCropActivity;

public class CropLauncher {

    /**
     * Replaced on every launch, even when the new config then fails validation.
     */
    public static CropConfig currentConfig;

    CropLauncher(final Activity activity, CropConfig config) {
        currentConfig = config;
        // Returns without telling any listener, so a caller passing a bad config gets no callback.
        if (currentConfig == null || !currentConfig.validate()) return;
        // Only activities that implement PermissionHost get the crop screen; for any other
        // activity nothing happens and no listener is told.
        if (activity instanceof PermissionHost) {
            ((PermissionHost) activity).getPermissionHelper().request(
                    new PermissionResultCallback() {
                        @Override
                        public void onGranted(PermissionHelper.Permission... permissions) {
                            // 从这里启动裁剪库
                            startCropActivity(activity);
                        }

                        @Override
                        public void onDenied(PermissionHelper.Permission... permissions) {
                            UIHelper.toast("需要文件读写权限");
                        }
                    },
                    PermissionHelper.Permission.WRITE_EXTERNAL_STORAGE,
                    PermissionHelper.Permission.READ_EXTERNAL_STORAGE);
        }
    }

    public static void release() {
        if (currentConfig != null) {
            currentConfig.clearListeners();
            currentConfig = null;
        }
    }

    /**
     * The Intent carries no extras; the constructor always passes the Activity it was given.
     */
    private void startCropActivity(Object context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivity(new Intent(activity, NeCropActivity.class));
        } else if (context instanceof Fragment) {
            Fragment fragment = (Fragment) context;
            fragment.startActivity(new Intent(fragment.getContext(), NeCropActivity.class));
        } else {
            NELog.e("必须从Fragment或者Activity start哦");
        }
    }

    /**
     * The returned config still needs setSavePath before start, or validate rejects it.
     */
    public static CropConfig fromUri(Uri uri) {
        CropConfig config = new CropConfig();
        config.setSourceUri(uri);
        return config;
    }
}
