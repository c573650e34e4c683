/*
 * Response holding the offered signing methods. Each is a Parcelable SignMethod with an id, name,
 * numeric type, display text, optional app details, an enabled flag and a PayType. SignMethod's
 * Parcel constructor and writeToParcel must keep the same field order, and payType crosses the
 * Parcel as its string value. Static helpers map a numeric type to a drawable resource id. The
 * list offers a lookup by type and a search for the first method whose app is installed or which
 * needs no app.
 */
package com.netease.mpay.server.response;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.netease.mpay.AppInstallChecker;
import com.netease.mpay.R;
import com.netease.mpay.server.ErrorCodes;

import java.util.ArrayList;

public class SignMethods extends BaseResponse2 {

    public static class SignMethod implements Parcelable {

        public int id;
        public String name;
        public int type;

        public String subtitle;

        @Nullable
        public String appName;

        @Nullable
        public String downloadUrl;

        @Nullable
        public String packageName;

        public boolean enabled;

        public ErrorCodes.PayType payType;

        public SignMethod(int id, String name, int type, String subtitle,
                          String appName, String downloadUrl, boolean enabled, ErrorCodes.PayType payType, String packageName) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.subtitle = subtitle;
            this.appName = appName;
            this.downloadUrl = downloadUrl;
            this.enabled = enabled;
            this.payType = payType;
            this.packageName = packageName;
        }

        /**
         * Reads fields in writeToParcel's order. A null payType was written as a null string, so
         * what comes back depends on how PayType.fromValue handles null.
         */
        protected SignMethod(Parcel in) {
            id = in.readInt();
            name = in.readString();
            type = in.readInt();
            subtitle = in.readString();
            appName = in.readString();
            downloadUrl = in.readString();
            enabled = in.readByte() != 0;
            payType = ErrorCodes.PayType.fromValue(in.readString());
            packageName = in.readString();
        }

        /**
         * Maps type 1 to the alipay icon, 2 to alipay scan, 3 to wechatpay and 4 to wechatpay
         * scan. Any other type returns -1, which is not a valid resource id, so callers must check
         * for it before using the result.
         */
        public static int getPayIcon(int type) {
            int resId = -1;
            switch (type) {
                case 4:
                    resId = R.drawable.netease_mpay__img_src_icon_wechatpay_scan;
                    break;
                case 2:
                    resId = R.drawable.netease_mpay__img_src_icon_alipay_scan;
                    break;
                case 1:
                    resId = R.drawable.netease_mpay__img_src_icon_alipay;
                    break;
                case 3:
                    resId = R.drawable.netease_mpay__img_src_icon_wechatpay;
                    break;
            }
            return resId;
        }

        /**
         * Uses different numbering from getPayIcon. Here 2 means the wechatpay icon, while
         * getPayIcon maps 2 to the alipay scan icon and 3 to wechatpay. Types other than 1 and 2
         * return -1.
         */
        public static int getPayIconBasic(int type) {
            int resId = -1;
            switch (type) {
                case 1:
                    resId = R.drawable.netease_mpay__img_src_icon_alipay;
                    break;
                case 2:
                    resId = R.drawable.netease_mpay__img_src_icon_wechatpay;
                    break;
            }
            return resId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(name);
            dest.writeInt(type);
            dest.writeString(subtitle);
            dest.writeString(appName);
            dest.writeString(downloadUrl);
            dest.writeByte((byte) (enabled ? 1 : 0));
            // payType goes out as its string value, or as null when it is absent, for
            // PayType.fromValue to decode on read.
            dest.writeString(payType != null ? payType.getValue() : null);
            dest.writeString(packageName);
        }

        public static final Creator<SignMethod> CREATOR = new Creator<SignMethod>() {
            @Override
            public SignMethod createFromParcel(Parcel source) {
                return new SignMethod(source);
            }

            @Override
            public SignMethod[] newArray(int size) {
                return new SignMethod[size];
            }
        };
    }

    /**
     * Starts empty; both lookups still guard against the public field being set to null.
     */
    public ArrayList<SignMethod> methods = new ArrayList<SignMethod>();

    /**
     * Returns the first non-null method whose type matches, in list order. The result is null when
     * the list is null or no entry matches.
     */
    @Nullable
    public SignMethod findByType(int type) {
        if (methods == null) {
            return null;
        }
        for (SignMethod method : methods) {
            if (method != null) {
                if (method.type == type) {
                    return method;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first non-null method that either names no package (null or empty packageName)
     * or whose package AppInstallChecker reports as installed. List order decides the winner, and
     * the enabled flag plays no part. The result is null when the list is null or no method
     * qualifies.
     */
    @Nullable
    public SignMethod findInstalled(Activity activity) {
        if (methods == null) {
            return null;
        }
        for (SignMethod method : methods) {
            if (method != null) {
                if (TextUtils.isEmpty(method.packageName) || AppInstallChecker.isAppInstalled(activity, method.packageName)) {
                    return method;
                }
            }
        }
        return null;
    }
}
