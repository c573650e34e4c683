/*
 * Carries one payment session's order and identity data between Android components as a
 * Parcelable: signatures and their expiry, platform and order ids, credentials, session id and
 * several int start/end pairs. The parcel constructor reads fields in exactly the order
 * writeToParcel writes them. epayCookie and epayCookieExpTimeStamp are not written, so after a
 * parcel round trip they come back as null and 0.
 */
package com.netease.epay.sdk.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.epay.sdk.base.core.UserCredentialsInternal;

public class CustomerDataBus implements Parcelable {
    public String timeStamp;
    public String appParam;
    public String platformSign;
    public String platformSignExpireTime;
    public String appPlatformId;
    public String orderPlatformId;
    public String orderId;
    public UserCredentialsInternal userCredentials;
    public int wordStart;
    public int wordEnd;
    public int mStart;
    public int mEnd;
    public int nStart;
    public int nEnd;
    public String sessionId;
    public String epayCookie;
    public long epayCookieExpTimeStamp;

    /**
     * Leaves every field at its default, null or 0, for callers to fill in directly.
     */
    public CustomerDataBus() {
    }

    /**
     * Gives LoginType.NULL when there are no credentials, so callers need no null check before
     * reading the type.
     */
    public UserCredentialsInternal.LoginType getUserLoginType() {
        return userCredentials != null ? userCredentials.getLoginType() : UserCredentialsInternal.LoginType.NULL;
    }

    /**
     * Android needs this public static CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<CustomerDataBus> CREATOR = new Creator<CustomerDataBus>() {
        @Override
        public CustomerDataBus createFromParcel(Parcel in) {
            return new CustomerDataBus(in);
        }

        @Override
        public CustomerDataBus[] newArray(int size) {
            return new CustomerDataBus[size];
        }
    };

    /**
     * Field order must match writeToParcel one for one; adding or moving a field on only one side
     * shifts every later read.
     */
    protected CustomerDataBus(Parcel in) {
        // The nested Parcelable needs its own class loader to be unmarshalled.
        userCredentials = in.readParcelable(UserCredentialsInternal.class.getClassLoader());
        platformSign = in.readString();
        platformSignExpireTime = in.readString();
        appPlatformId = in.readString();
        orderPlatformId = in.readString();
        timeStamp = in.readString();
        appParam = in.readString();
        orderId = in.readString();
        sessionId = in.readString();
        wordStart = in.readInt();
        wordEnd = in.readInt();
        mStart = in.readInt();
        mEnd = in.readInt();
        nStart = in.readInt();
        nEnd = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags) {
        // The credentials go first and the ints last, mirroring the reading constructor.
        dest.writeParcelable(userCredentials, flags);
        dest.writeString(platformSign);
        dest.writeString(platformSignExpireTime);
        dest.writeString(appPlatformId);
        dest.writeString(orderPlatformId);
        dest.writeString(timeStamp);
        dest.writeString(appParam);
        dest.writeString(orderId);
        dest.writeString(sessionId);
        dest.writeInt(wordStart);
        dest.writeInt(wordEnd);
        dest.writeInt(mStart);
        dest.writeInt(mEnd);
        dest.writeInt(nStart);
        dest.writeInt(nEnd);
    }
}
