/*
 * Base type for screen requests that travel as Intent extras. It holds gameId, userType and an
 * MpayConfig in BaseParams, built either from given params or from an Intent. toBundle writes
 * those three shared extras and then calls writeExtras, which subclasses override to add their own
 * fields. Each subclass's Intent constructor reads the same keys back. The static helpers map
 * IntentExtra keys onto Bundle puts and Intent gets, using -1 as the missing value for int and
 * long and storing the launch target as its enum ordinal.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.netease.mpay.ActivityNavigator;
import com.netease.mpay.MpayConfig;

import java.io.Serializable;
import java.util.ArrayList;

public class BaseRequest2 {

    /**
     * Non-null after either constructor, since both build a fresh BaseParams.
     */
    @NonNull
    private BaseParams params;

    @Nullable
    static public ActivityNavigator.Target getLaunchType(Intent intent) {
        ActivityNavigator.Target launchType = null;
        try {
            int typeOrdinal = getIntParam(intent, IntentExtra.ACTIVITY_CLASS);
            if (typeOrdinal >= 0) {
                launchType = ActivityNavigator.Target.values()[typeOrdinal];
            }
        } catch (Exception exception) {
        }
        return launchType;
    }

    /**
     * A null intent is ignored. A null type is stored as -1, so getLaunchType reads it back as
     * null.
     */
    static public void putLaunchType(Intent intent, ActivityNavigator.Target type) {
        if (null != intent) {
            intent.putExtra(IntentExtra.ACTIVITY_CLASS.keyString(), null != type ? type.ordinal() : -1);
        }
    }

    static public void putInt(Bundle bundle, IntentExtra extra, int value) {
        bundle.putInt(extra.keyString(), value);
    }

    static public void putLong(Bundle bundle, IntentExtra extra, long value) {
        bundle.putLong(extra.keyString(), value);
    }

    static public void putParcelable(Bundle bundle, IntentExtra extra, Parcelable object) {
        bundle.putParcelable(extra.keyString(), object);
    }

    static public void putSerializable(Bundle bundle, IntentExtra extra, java.io.Serializable object) {
        bundle.putSerializable(extra.keyString(), object);
    }

    static public void putString(Bundle bundle, IntentExtra extra, String value) {
        bundle.putString(extra.keyString(), value);
    }

    static public void putBoolean(Bundle bundle, IntentExtra extra, boolean value) {
        bundle.putBoolean(extra.keyString(), value);
    }

    static public void putParcelableList(Bundle bundle, IntentExtra extra, ArrayList<? extends Parcelable> list) {
        bundle.putParcelableArrayList(extra.keyString(), list);
    }

    /**
     * A missing key reads as false, the same as an explicit false.
     */
    static public boolean getBooleanParam(Intent intent, IntentExtra extra) {
        return intent.getBooleanExtra(extra.keyString(), false);
    }

    static public String getStringParam(Intent intent, IntentExtra extra) {
        return intent.getStringExtra(extra.keyString());
    }

    /**
     * A missing key reads as -1. Callers treat -1 as "absent", so a stored value of -1 cannot be
     * told apart from a missing one.
     */
    static public int getIntParam(Intent intent, IntentExtra extra) {
        return intent.getIntExtra(extra.keyString(), -1);
    }

    /**
     * Same -1 default as getIntParam; the callback-id lookups in subclasses depend on it.
     */
    static public long getLongParam(Intent intent, IntentExtra extra) {
        return intent.getLongExtra(extra.keyString(), -1);
    }

    static public Serializable getSerializableParam(Intent intent, IntentExtra extra) {
        return intent.getSerializableExtra(extra.keyString());
    }

    static public Parcelable getParcelableParam(Intent intent, IntentExtra extra) {
        return intent.getParcelableExtra(extra.keyString());
    }

    static public ArrayList<? extends Parcelable> getParcelableListParam(Intent intent, IntentExtra extra) {
        return intent.getParcelableArrayListExtra(extra.keyString());
    }

    /**
     * Shared identity and configuration for a request. The config is replaced by a default
     * MpayConfig when null, so getConfig never returns null.
     */
    static public class BaseParams {
        public String gameId;
        public String userType;
        public MpayConfig config;

        public BaseParams(String gameId, String userType, MpayConfig config) {
            this.gameId = gameId;
            this.userType = userType;
            this.config = config != null ? config : new MpayConfig();
        }
    }

    /**
     * Copies the fields into a new BaseParams, so reassigning the caller's fields later does not
     * change this request. The config object itself is shared, not copied.
     */
    public BaseRequest2(@NonNull BaseParams params) {
        this.params = new BaseParams(
                params.gameId,
                params.userType,
                params.config);
    }

    /**
     * Missing extras leave gameId and userType null. A missing config becomes a default MpayConfig
     * through the BaseParams constructor.
     */
    public BaseRequest2(Intent intent) {
        params = new BaseParams(
                getStringParam(intent, IntentExtra.GAME_ID),
                getStringParam(intent, IntentExtra.USER_TYPE),
                (MpayConfig) getSerializableParam(intent, IntentExtra.MPAY_CONFIG));
    }

    @NonNull
    public BaseParams getParams() {
        return params;
    }

    public String getGameId() {
        return params.gameId;
    }

    public String getUserType() {
        return params.userType;
    }

    public MpayConfig getConfig() {
        return params.config;
    }

    /**
     * Default writes nothing; subclasses add their fields to the bundle here.
     */
    protected void writeExtras(@NonNull Bundle bundle) {
    }

    /**
     * Base keys are written first and writeExtras runs last, so a subclass writing one of the same
     * keys would overwrite the base value.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();

        putString(bundle, IntentExtra.GAME_ID, params.gameId);
        putString(bundle, IntentExtra.USER_TYPE, params.userType);
        putSerializable(bundle, IntentExtra.MPAY_CONFIG, params.config);

        writeExtras(bundle);

        return bundle;
    }
}
