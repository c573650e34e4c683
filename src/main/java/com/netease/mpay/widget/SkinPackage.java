package com.netease.mpay.widget;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.netease.mpay.Logger;

import com.netease.mpay.widget.dns.HttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A skin package: an APK whose manifest meta-data carries the SDK's build id and settings, or,
 * without a path, the host app's own manifest.
 */
public class SkinPackage {
    /** The settings a package may carry, by their meta-data names. */
    public enum Key {
        FACEBOOK_APP_ID("com.facebook.sdk.ApplicationId"),
        GOOGLE_SERVICE_CLIENT_ID("com.google.android.gms.client_id"),
        GOOGLE_GMS_VERSION("com.google.android.gms.version");

        final String metaName;

        Key(String metaName) {
            this.metaName = metaName;
        }
    }

    private static final String BUILD_ID_ASSET = "assets/netease_mpay_skin/build_id";

    private final PackageInfo info;
    private final Bundle metaData;

    public SkinPackage(Context context) {
        PackageInfo own = null;
        try {
            own = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logException(e);
        }
        this.info = own;
        this.metaData = own != null && own.applicationInfo != null ? own.applicationInfo.metaData : null;
    }

    public SkinPackage(Context context, String path) {
        this.info = archive(context, path);
        this.metaData = info != null && info.applicationInfo != null ? info.applicationInfo.metaData : null;
    }

    private static PackageInfo archive(Context context, String path) {
        return context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_META_DATA);
    }

    public boolean hasValue(Key key) {
        return getValue(key) != null;
    }

    public String getValue(Key key) {
        Object value = metaData != null ? metaData.get(key.metaName) : null;
        return value != null ? String.valueOf(value) : null;
    }

    public String getVersion() {
        return info != null ? info.versionName : null;
    }

    public String getPackageName() {
        return info != null ? info.packageName : null;
    }

    /**
     * A skin file is valid when it is a package (a zip with a manifest) made for this SDK build:
     * its asset BUILD_ID_ASSET holds the build id.
     */
    public static boolean isValid(File file, String buildId) {
        if (file == null || !file.isFile() || buildId == null) {
            return false;
        }
        try {
            ZipFile zip = new ZipFile(file);
            try {
                ZipEntry buildEntry = zip.getEntry(BUILD_ID_ASSET);
                if (zip.getEntry("AndroidManifest.xml") == null || buildEntry == null) {
                    return false;
                }
                byte[] text = HttpUtils.readFully(zip.getInputStream(buildEntry));
                return buildId.equals(new String(text, "UTF-8").trim());
            } finally {
                zip.close();
            }
        } catch (IOException e) {
            Logger.logException(e);
            return false;
        }
    }

    public static Drawable getAppIcon(Context context) {
        ApplicationInfo app = context.getApplicationInfo();
        return app.loadIcon(context.getPackageManager());
    }
}
