/*
 * Serves the DeviceInfo for one device id through the shared ObjectCache. On a miss it falls back
 * to DeviceInfoPrefStore, and then to a fresh DeviceInfo when nothing is stored. Writes update the
 * cache and the preferences together.
 */
package com.netease.mpay.f.storage;

import android.content.Context;

import com.netease.mpay.f.storage.base.BaseStore;
import com.netease.mpay.login.model.DeviceInfo;

/*
 key = DEVICE_INT
 */
public class DeviceInfoStore extends BaseStore {

    /**
     * Field initializers run after the super constructor, so context and storeName are already set
     * here.
     */
    private DeviceInfoPrefStore prefStore = new DeviceInfoPrefStore(context, storeName);

    public DeviceInfoStore(Context context, String deviceId) {
        super(context, deviceId);
    }

    public DeviceInfo getDeviceInfo() {
        // The entry lasts only while the ObjectCache keyed by this storeName survives; a request
        // for another key replaces that cache and forces a reload.
        return ObjectCache.getInstance(storeName).getOrCreate(DEVICE_INT, new ObjectCache.Factory<DeviceInfo>() {
            @Override
            public DeviceInfo create() {
                DeviceInfo deviceInfo = prefStore.loadDeviceInfo();
                if (deviceInfo == null) {
                    deviceInfo = new DeviceInfo(context, storeName);
                }
                return deviceInfo;
            }
        }).value;
    }

    public void saveDeviceInfo(DeviceInfo deviceInfo) {
        // The cache keeps a copy, so the caller's later edits to deviceInfo do not reach it until
        // it is saved again.
        ObjectCache.getInstance(storeName).put(DEVICE_INT, deviceInfo);
        prefStore.saveDeviceInfo(deviceInfo);
    }

    public void clearDeviceInfo() {
        DeviceInfo deviceInfo = getDeviceInfo();
        // This works on the copy returned by getDeviceInfo and writes it back to both layers,
        // leaving the other fields as loaded.
        deviceInfo.credentialKey = null;
        deviceInfo.credentialToken = null;
        deviceInfo.credentialId = null;

        ObjectCache.getInstance(storeName).put(DEVICE_INT, deviceInfo);
        prefStore.saveDeviceInfo(deviceInfo);
    }

    public DeviceInfo load() {
        return getDeviceInfo();
    }

    public DeviceInfo get() {
        return getDeviceInfo();
    }

    public void save(DeviceInfo deviceInfo) {
        saveDeviceInfo(deviceInfo);
    }

    /** Drops the guest credentials the device holds for the account. */
    public void remove(String accountKey) {
        if (accountKey != null && accountKey.equals(getDeviceInfo().credentialId)) {
            clearDeviceInfo();
        }
    }

    private static final String DEVICE_INT = "3";
}
