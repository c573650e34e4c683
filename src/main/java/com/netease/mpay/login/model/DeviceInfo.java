package com.netease.mpay.login.model;

import android.content.Context;
import android.text.TextUtils;

import com.netease.mpay.widget.StringUtils;

import java.util.HashMap;
import java.util.UUID;

/**
 * This install as the mpay server knows it: the device record it registered (deviceId, id,
 * deviceKey) and the credentials and profile time kept with it. Stored per store name by
 * DeviceInfoStore.
 */
public class DeviceInfo extends CloneableModel {
    public String storeName;
    public String deviceId, devId, id, key, clientId, userId, token, deviceExtra, macAddress;
    public byte[] deviceKey;
    public String credentialId, credentialKey, credentialToken;
    public long profileTime;

    /** A device not yet registered: only its install id (clientId) is known. */
    public DeviceInfo(Context context, String storeName) {
        this.storeName = storeName;
        this.clientId = UUID.randomUUID().toString();
        this.macAddress = "02:00:00:00:00:00";
    }

    /** Keeps what the server answered to DeviceRequest. */
    public void setRegistered(String deviceId, String id, byte[] deviceKey) {
        this.deviceId = this.devId = deviceId;
        this.id = id;
        this.deviceKey = deviceKey;
        this.key = deviceKey != null ? StringUtils.toHex(deviceKey) : null;
    }

    /** True until the server has registered this device. */
    public boolean needsUpdate(Context context) {
        return TextUtils.isEmpty(deviceId) || deviceKey == null;
    }

    @Override
    public DeviceInfo copy() {
        return (DeviceInfo) cloneObject();
    }

    @Override
    void serialize(HashMap<String, String> map) {
        putString(map, K.DEVICE_ID, deviceId);
        putString(map, K.ID, id);
        putBytes(map, K.DEVICE_KEY, deviceKey, Encoding.RAW);
        putString(map, K.CLIENT_ID, clientId);
        putString(map, K.USER_ID, userId);
        putString(map, K.TOKEN, token);
        putString(map, K.DEVICE_EXTRA, deviceExtra);
        putString(map, K.MAC_ADDRESS, macAddress);
        putString(map, K.CREDENTIAL_ID, credentialId);
        putString(map, K.CREDENTIAL_KEY, credentialKey);
        putString(map, K.CREDENTIAL_TOKEN, credentialToken);
        putLong(map, K.PROFILE_TIME, profileTime);
    }

    @Override
    void deserialize(HashMap<String, String> map, ModelLoader.LoadContext ctx) {
        setRegistered(removeString(map, K.DEVICE_ID), removeString(map, K.ID), removeBytes(map, K.DEVICE_KEY));
        clientId = removeString(map, K.CLIENT_ID);
        userId = removeString(map, K.USER_ID);
        token = removeString(map, K.TOKEN);
        deviceExtra = removeString(map, K.DEVICE_EXTRA);
        macAddress = removeString(map, K.MAC_ADDRESS);
        credentialId = removeString(map, K.CREDENTIAL_ID);
        credentialKey = removeString(map, K.CREDENTIAL_KEY);
        credentialToken = removeString(map, K.CREDENTIAL_TOKEN);
        profileTime = removeLong(map, K.PROFILE_TIME, 0);
    }

    static class K {
        static final String DEVICE_ID = "1";
        static final String ID = "2";
        static final String DEVICE_KEY = "3";
        static final String CLIENT_ID = "4";
        static final String USER_ID = "5";
        static final String TOKEN = "6";
        static final String DEVICE_EXTRA = "7";
        static final String MAC_ADDRESS = "8";
        static final String CREDENTIAL_ID = "9";
        static final String CREDENTIAL_KEY = "10";
        static final String CREDENTIAL_TOKEN = "11";
        static final String PROFILE_TIME = "12";
    }
}
