/*
 * Holds a user's login credentials, which can take one of three forms, together with a LoginType.
 * The forms are a login id, token and key; a cookie with its type; or an outer account id. The
 * class passes these between Android components as a Parcelable. writeToParcel writes eight
 * strings, and the Parcel constructor reads them back in the same order. validateData accepts the
 * credentials as soon as any one form is complete.
 */
package com.netease.epay.sdk.base.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 用户认证模式信息类
 */
public class UserCredentialsInternal implements Parcelable {

    public String loginId;
    public String loginToken;
    public String loginKey;

    public String cookie;
    public String cookieType;

    public String outerAccountId;
    public String accountType;

    /**
     * The default is the NULL enum constant, which is not a null reference. The Parcel constructor
     * can still set this field to null.
     */
    private LoginType loginType = LoginType.NULL;

    /**
     * Parcel reads are sequential, so this order must match writeToParcel exactly. One swapped
     * line would shift every field after it.
     */
    protected UserCredentialsInternal(Parcel in) {
        this.loginId = in.readString();
        this.loginToken = in.readString();
        this.loginKey = in.readString();
        this.cookie = in.readString();
        this.cookieType = in.readString();
        this.outerAccountId = in.readString();
        this.accountType = in.readString();
        String type = in.readString();
        // valueOf needs an exact constant name and throws IllegalArgumentException for any other
        // string.
        this.loginType = type == null ? null : LoginType.valueOf(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.loginId);
        dest.writeString(this.loginToken);
        dest.writeString(this.loginKey);
        dest.writeString(this.cookie);
        dest.writeString(this.cookieType);
        dest.writeString(this.outerAccountId);
        dest.writeString(this.accountType);
        // The type is written by name rather than ordinal, so reordering the enum constants is
        // harmless but renaming one is not.
        dest.writeString(this.loginType == null ? null : this.loginType.name());
    }

    public static final Parcelable.Creator<UserCredentialsInternal> CREATOR = new Parcelable.Creator<UserCredentialsInternal>() {
        @Override
        public UserCredentialsInternal createFromParcel(Parcel source) {
            return new UserCredentialsInternal(source);
        }

        @Override
        public UserCredentialsInternal[] newArray(int size) {
            return new UserCredentialsInternal[size];
        }
    };

    /**
     * Only the type is set here; all string fields stay null until assigned.
     */
    public UserCredentialsInternal(LoginType loginType) {
        this.loginType = loginType;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    /**
     * 验证数据合法性
     */
    public boolean validateData() {
        // For example, outerAccountId "a" alone returns true, while a cookie with an empty
        // cookieType and nothing else returns false. The login type is not checked.
        return !TextUtils.isEmpty(outerAccountId) || (!TextUtils.isEmpty(cookie) && !TextUtils.isEmpty(cookieType))
                || ((!TextUtils.isEmpty(loginId)) && (!TextUtils.isEmpty(loginToken)) && (!TextUtils.isEmpty(loginKey)));
    }

    public enum LoginType {TOKEN, COOKIE, ACCOUNT, NULL, CHANNELWALLET}
}
