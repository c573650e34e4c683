/*
 * Reads a key-value store kept as an encoded JSON file on shared external storage, and uses it to
 * restore a device id into app settings. A lazily created singleton holds the parsed object in
 * kvData. getString loads it on first use, and again whenever the storage-permission check gives a
 * different answer than at the last load. Permission needs both READ_EXTERNAL_STORAGE not denied
 * and a successful marker-file toggle; without it loadData returns an empty object.
 * checkAndSaveDeviceSn reads the stored serial through getString and copies it into settings when
 * it differs.
 */
package app.storage.kv;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.netease.cc.common.log.Log;
import com.netease.cc.common.log.NativeLogWriter;
import com.netease.cc.utils.AppContextHolder;
import com.netease.cc.utils.DataDecoder;
import com.netease.cc.utils.FileUtil;
import com.netease.cc.utils.StringUtils;
import com.netease.ccgroomsdk.config.AppSettings;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONException;
import org.json.JSONObject;

public class ExternalFileKv {
    /**
     * Created on the first getInstance call; the class lock is taken only while it is still null,
     * and the second check inside the lock stops two racing threads from each building one.
     */
    private static ExternalFileKv instance;
    private final ReentrantReadWriteLock lock;
    /**
     * Parsed store cached by getString; null until the first load, and an empty object when
     * storage was not permitted or the file text was empty.
     */
    private JSONObject kvData;
    /**
     * Permission result seen by the last loadData; getString compares it with a fresh check to
     * decide whether to reload.
     */
    private boolean storagePermitted;

    private ExternalFileKv() {
        this.lock = new ReentrantReadWriteLock();
        this.storagePermitted = false;
    }

    public static ExternalFileKv getInstance() {
        if (instance == null) {
            synchronized (ExternalFileKv.class) {
                if (instance == null) {
                    instance = new ExternalFileKv();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the store from disk: checks and records permission, then under the read lock reads
     * the file, decodes its text with DataDecoder and parses it as JSON. Missing permission, empty
     * text or bad JSON all yield an empty object. Any other exception goes up to getString, which
     * keeps the old cache and returns the default.
     */
    private JSONObject loadData() {
        NativeLogWriter.warn("CCExternalFileKvManager", "getFileKvData start");
        JSONObject jsonObject = new JSONObject();
        boolean hasStoragePermission = hasStoragePermission(AppContextHolder.getContext());
        // Recorded before any file access, so a later getString can tell whether permission has
        // changed since this load.
        this.storagePermitted = hasStoragePermission;
        if (!hasStoragePermission) {
            NativeLogWriter.warn("CCExternalFileKvManager", "getFileKvData \u6ca1\u6709sd\u5361\u6743\u9650");
            return jsonObject;
        }
        // Start time for the elapsed-millisecond figure written to the log.
        long currentTimeMillis = System.currentTimeMillis();
        try {
            this.lock.readLock().lock();
            String str = FileUtil.readTextFile(getKvFilePath());
            if (StringUtils.isNotEmpty(str)) {
                String str2 = new String(DataDecoder.decode(str));
                jsonObject = new JSONObject(str2);
                NativeLogWriter.info("CCExternalFileKvManager", "getFileKvData json:" + str2 + " costtime = " + (System.currentTimeMillis() - currentTimeMillis));
            } else {
                NativeLogWriter.info("CCExternalFileKvManager", "getFileKvData json is null or empty costtime = " + (System.currentTimeMillis() - currentTimeMillis));
            }
        } catch (JSONException jSONException) {
            NativeLogWriter.error("CCExternalFileKvManager", "getFileKvData error:", jSONException, new Object[0]);
            return jsonObject;
        } finally {
            // Released in finally, so a parse failure or any other exception never leaves the read
            // lock held.
            this.lock.readLock().unlock();
        }
        return jsonObject;
    }

    private static String getBaseDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/ccvoice";
    }

    // Toggles a marker file in the public pictures directory to check write access.
    private static boolean probeWriteAccess() {
        // Each call flips the marker: it deletes the file if present and otherwise creates it, so
        // checks in a row alternate between delete and create. Success of either step counts as
        // write access.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath(), "CCExternalFileKvManager");
        if (file.exists()) {
            return file.delete();
        }
        try {
            return file.createNewFile();
        } catch (IOException e11) {
            NativeLogWriter.error("CCExternalFileKvManager", e11.toString());
            return false;
        }
    }

    private static String getKvFilePath() {
        return String.format("%s%s", new Object[]{getBaseDir(), "/.cc_external_kv"});
    }

    public void onApplicationCreate() {
        checkAndSaveDeviceSn("ON_CREATE_APPLICATION");
    }

    /**
     * Logs the caller's tag in str, then reuses str for the stored serial. With storage permission
     * and a 16-character value, it drops the first character and writes the rest to settings if it
     * differs from the current id. For example, a stored "Xabcdefghijklmno" gives
     * "abcdefghijklmno".
     */
    public void checkAndSaveDeviceSn(@NonNull String str) {
        String deviceUuid = AppSettings.getPrefixedUuidThree();
        boolean hasStoragePermission = hasStoragePermission(AppContextHolder.getContext());
        NativeLogWriter.info("CCExternalFileKvManager", "checkAndSaveDeviceSn firstInstall = " + StringUtils.isEmptyOrNull(deviceUuid) + "PushConfig.getDeviceRandomUUID() = " + deviceUuid);
        NativeLogWriter.info("CCExternalFileKvManager", "checkAndSaveDeviceSn  hasStoragePermission = " + hasStoragePermission);
        NativeLogWriter.info("CCExternalFileKvManager", "checkAndSaveDeviceSn  from = " + str);
        if (hasStoragePermission) {
            str = getString("device_sn", "");
            NativeLogWriter.info("CCExternalFileKvManager", "checkAndSaveDeviceSn getString DEVICE_SN = " + str);
            if (isValidSn(str)) {
                // The stored serial carries a one-character prefix before the id.
                str = str.substring(1);
                if (!str.equals(deviceUuid)) {
                    NativeLogWriter.info("CCExternalFileKvManager", "checkAndSaveDeviceSn deviceSn change = " + str);
                    AppSettings.setDeviceUuid(str);
                }
            }
        }
    }

    private boolean isValidSn(String sn) {
        // Null, empty or any length other than 16 is rejected, so the caller's substring(1) always
        // leaves exactly 15 characters.
        return StringUtils.isNotEmpty(sn) && sn.length() == 16;
    }

    /**
     * Synchronized on the instance so a load and the cache swap never interleave with another
     * caller. It reloads when nothing is cached or permission changed. For example, a first load
     * without permission caches an empty object with storagePermitted false; once permission is
     * granted, the next call sees true != false and reads the file. Any exception returns
     * defaultValue.
     */
    public String getString(String key, String defaultValue) {
        synchronized (this) {
            try {
                // When kvData is null the || short-circuits, so the permission check and its
                // marker-file toggle run only inside loadData.
                if (this.kvData == null || this.storagePermitted != hasStoragePermission(AppContextHolder.getContext())) {
                    this.kvData = loadData();
                }
                return this.kvData.optString(key, defaultValue);
            } catch (Exception e) {
                NativeLogWriter.warn("CCExternalFileKvManager", "getString key = " + key + ", defaultValue = " + defaultValue + " error = " + e);
                return defaultValue;
            }
        }
    }

    /**
     * Grants access only when the read permission is not reported denied and the marker toggle
     * succeeded. Every call touches the file system through the probe, even when the permission
     * itself is denied.
     */
    public static boolean hasStoragePermission(Context context) {
        String[] deniedPermissions = filterDeniedPermissions(context, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, false);
        boolean probeWriteAccess = probeWriteAccess();
        boolean z = false;
        NativeLogWriter.info("CCExternalFileKvManager", new StringBuilder().append("checkStoragePermission permissions.length <= 0 :").append(deniedPermissions.length <= 0).append(" checkWriteStorage:").append(probeWriteAccess).toString());
        if (deniedPermissions.length <= 0 && probeWriteAccess) {
            z = true;
        }
        return z;
    }

    /**
     * Returns the permissions from the list that are not granted; null or empty input gives an
     * empty array, which callers read as nothing denied. On Android M and up it asks
     * ContextCompat.checkSelfPermission, where 0 means granted. Below M it asks
     * checkAppOpPermission, and a throwable there counts as granted.
     */
    private static String[] filterDeniedPermissions(Context context, String[] permissions, boolean strict) {
        String[] strArr2;
        boolean granted;
        if (permissions == null || permissions.length == 0) {
            return new String[0];
        }
        ArrayList arrayList = new ArrayList(Arrays.asList(permissions));
        boolean z3 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        // Walks backwards so removing the granted entry at size leaves the indexes still to be
        // visited unchanged.
        for (int size = arrayList.size() - 1; size >= 0; size--) {
            if (z3) {
                if (ContextCompat.checkSelfPermission(context, (String) arrayList.get(size)) != 0) {
                    granted = false;
                } else {
                    granted = true;
                }
            } else {
                try {
                    granted = checkAppOpPermission(context, (String) arrayList.get(size), strict);
                } catch (Throwable th) {
                    granted = true;
                }
            }
            if (granted) {
                arrayList.remove(size);
            }
        }
        strArr2 = new String[arrayList.size()];
        for (int i11 = 0; i11 < arrayList.size(); i11++) {
            strArr2[i11] = (String) arrayList.get(i11);
        }
        return strArr2;
    }

    // Before runtime permissions, asks AppOpsManager through reflection.
    @TargetApi(19)
    private static boolean checkAppOpPermission(Context context, String permission, boolean strict) {
        // Below KitKat, or for an empty name, there is nothing to ask, so it reports granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || !StringUtils.isNotEmpty(permission)) {
            return true;
        }
        try {
            // Finds the permission's position in the hidden sOpPerms array and passes that
            // position as the op code to checkOp, with the calling uid and package. In strict mode
            // only mode 0 (allowed) counts as granted; otherwise only mode 1 (ignored) counts as
            // denied, so modes 2 or 3 pass.
            Field declaredField = AppOpsManager.class.getDeclaredField("sOpPerms");
            declaredField.setAccessible(true);
            String[] strArr = (String[]) declaredField.get(AppOpsManager.class);
            int length = strArr.length;
            for (int i11 = 0; i11 < length; i11++) {
                if (permission.equals(strArr[i11])) {
                    int intValue = ((Integer) AppOpsManager.class.getDeclaredMethod("checkOp", new Class[]{Integer.TYPE, Integer.TYPE, String.class}).invoke((AppOpsManager) context.getSystemService("appops"), new Object[]{Integer.valueOf(i11), Integer.valueOf(Binder.getCallingUid()), context.getPackageName()})).intValue();
                    if (strict) {
                        if (intValue != 0) {
                            return false;
                        }
                        return true;
                    } else if (1 == intValue) {
                        return false;
                    } else {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // A missing field or method lands here, and the method then falls through to report
            // granted, as it does for a name not in the array.
            Log.error("CCExternalFileKvManager", "反射调取AppOpsManager失败", false);
        }
        return true;
    }
}
