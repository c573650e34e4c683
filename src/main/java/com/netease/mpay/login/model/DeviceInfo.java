package com.netease.mpay.login.model;

import android.content.Context;
import android.os.Build;

import com.netease.mpay.server.response.DeviceResult;
import com.netease.mpay.widget.AppInfo;
import com.netease.mpay.widget.StringUtils;
import com.netease.mpay.login.model.ModelLoader.LoadContext;

import java.util.HashMap;

/**
 * This device as the mpay service knows it: the ids and key it was registered with, the guest
 * credentials it holds, and the profile (model, system, app version) last sent for it.
 */
public class DeviceInfo extends CloneableModel {
    public String deviceId;
    public String devId;
    public String id;
    public String key;
    public byte[] deviceKey;
    public String macAddress;
    public String credentialId;
    public String credentialKey;
    public String credentialToken;
    public String userId;
    public long profileTime;
    public String model;
    public String osVersion;
    public String appVersion;
    /** The store this record belongs to; set when loaded, not stored. */
    public String storeName;

    public DeviceInfo(Context context) {
        this(context, null);
    }

    public DeviceInfo(Context context, String storeName) {
        this.storeName = storeName;
        this.macAddress = "02:00:00:00:00:00";
        this.model = Build.MODEL;
        this.osVersion = Build.VERSION.RELEASE;
        this.appVersion = AppInfo.getAppVersion(context);
    }

    /** Takes the ids and key the server gave the device when it registered. */
    public void setRegistered(DeviceResult registered) {
        this.deviceId = registered.id;
        this.devId = registered.ursDeviceId;
        this.deviceKey = registered.key;
        this.key = StringUtils.toHex(registered.key);
    }

    /** Whether the profile sent for the device no longer matches the device and the app. */
    public boolean needsUpdate(Context context) {
        return !Build.MODEL.equals(model) || !Build.VERSION.RELEASE.equals(osVersion)
                || !AppInfo.getAppVersion(context).equals(appVersion);
    }

    @Override
    public DeviceInfo copy() {
        return (DeviceInfo) cloneObject();
    }

    @Override
    void serialize(HashMap<String, String> map) {
        putString(map, K.DEVICE_ID, deviceId);
        putString(map, K.DEV_ID, devId);
        putString(map, K.ID, id);
        putString(map, K.KEY, key);
        putBytes(map, K.DEVICE_KEY, deviceKey, Encoding.RAW);
        putString(map, K.MAC, macAddress);
        putString(map, K.CREDENTIAL_ID, credentialId);
        putString(map, K.CREDENTIAL_KEY, credentialKey);
        putString(map, K.CREDENTIAL_TOKEN, credentialToken);
        putString(map, K.USER_ID, userId);
        putLong(map, K.PROFILE_TIME, profileTime);
        putString(map, K.MODEL, model);
        putString(map, K.OS_VERSION, osVersion);
        putString(map, K.APP_VERSION, appVersion);
    }

    @Override
    void deserialize(HashMap<String, String> map, LoadContext ctx) {
        deviceId = removeString(map, K.DEVICE_ID);
        devId = removeString(map, K.DEV_ID);
        id = removeString(map, K.ID);
        key = removeString(map, K.KEY);
        deviceKey = removeBytes(map, K.DEVICE_KEY);
        macAddress = removeString(map, K.MAC);
        credentialId = removeString(map, K.CREDENTIAL_ID);
        credentialKey = removeString(map, K.CREDENTIAL_KEY);
        credentialToken = removeString(map, K.CREDENTIAL_TOKEN);
        userId = removeString(map, K.USER_ID);
        profileTime = removeLong(map, K.PROFILE_TIME, 0);
        model = removeString(map, K.MODEL);
        osVersion = removeString(map, K.OS_VERSION);
        appVersion = removeString(map, K.APP_VERSION);
    }

    public static class K {
        public static final String DEVICE_ID = "device_id";
        public static final String DEV_ID = "dev_id";
        public static final String ID = "id";
        public static final String KEY = "key";
        public static final String DEVICE_KEY = "device_key";
        public static final String MAC = "mac";
        public static final String CREDENTIAL_ID = "credential_id";
        public static final String CREDENTIAL_KEY = "credential_key";
        public static final String CREDENTIAL_TOKEN = "credential_token";
        public static final String USER_ID = "user_id";
        public static final String PROFILE_TIME = "profile_time";
        public static final String MODEL = "model";
        public static final String OS_VERSION = "os_version";
        public static final String APP_VERSION = "app_version";
    }
}
