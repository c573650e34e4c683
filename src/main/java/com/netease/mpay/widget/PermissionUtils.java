package com.netease.mpay.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.Parcelable;

import com.netease.mpay.MpayConfig;
import com.netease.mpay.PermissionManager;

import java.util.List;

/** Runtime permissions the SDK asks for. */
public class PermissionUtils {
    /** One permission to ask for, whether the SDK can go on without it, and why it is needed. */
    public static class PermissionItem implements Parcelable {
        public final String permission;
        public final boolean required;
        public final String reason;

        public PermissionItem(String permission, boolean required, String reason) {
            this.permission = permission;
            this.required = required;
            this.reason = reason;
        }

        PermissionItem(Parcel in) {
            this(in.readString(), in.readByte() != 0, in.readString());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(permission);
            dest.writeByte((byte) (required ? 1 : 0));
            dest.writeString(reason);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<PermissionItem> CREATOR = new Creator<PermissionItem>() {
            @Override
            public PermissionItem createFromParcel(Parcel in) {
                return new PermissionItem(in);
            }

            @Override
            public PermissionItem[] newArray(int size) {
                return new PermissionItem[size];
            }
        };
    }

    /**
     * Goes on when every required permission is granted; otherwise stops with the reason of the
     * first required one that is not. Optional permissions never stop it.
     */
    public static void checkPermissions(Activity activity, String appKey, String serverAppKey, MpayConfig config,
                                        List<PermissionItem> permissions, boolean interactive,
                                        PermissionManager.PermissionCallback callback) {
        if (permissions != null) {
            for (PermissionItem item : permissions) {
                if (item.required && !hasPermission(activity, item.permission)) {
                    callback.onDenied(item.reason);
                    return;
                }
            }
        }
        callback.onGranted();
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }
}
