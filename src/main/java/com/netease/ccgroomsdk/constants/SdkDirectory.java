/*
 * Computes SDK storage paths once, when the class loads. These are the app's external files folder
 * when storage is mounted, a folder under the system root directory, and a log folder under the
 * external one.
 */
package com.netease.ccgroomsdk.constants;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.netease.cc.utils.DeviceInfo;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;

import java.io.File;

public class SdkDirectory {
    public static final String externalDir = resolveExternalDir(CCGRoomSDKMgr.mContext);
    public static final String rootDir = Environment.getRootDirectory().getAbsolutePath() + "/CCGRoomSDK";
    /**
     * If CCGRoomSDKMgr.mContext was null at load time, or no external directory was available,
     * externalDir is empty and this becomes just /log.
     */
    public static final String logDir = externalDir + "/log";

    // 获取存储根目录
    private static String resolveExternalDir(Context context) {
        String dir = "";
        if(context != null) {
            String storageStatus = Environment.getExternalStorageState();
            String tag = context.getPackageName();
            Log.i(tag, "init CC ExternalStorageState: " + storageStatus);

            if (DeviceInfo.isExternalStorageMounted()) {
                File sdCard = context.getExternalFilesDir("/CCGRoomSDK");
                if (sdCard != null) {
                    dir = sdCard.getAbsolutePath();
                }
            }

            Log.i(tag, "init SDK DIRECTORY: " + dir);
        }

        return dir;
    }
}
