package com.netease.mpay.widget;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.Parcelable;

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

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }
}
