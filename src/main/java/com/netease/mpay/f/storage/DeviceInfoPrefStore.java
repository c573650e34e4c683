/*
 * Persists DeviceInfo for one store name as an encrypted, encoded string under a single preference
 * entry. DeviceInfoStore uses it as the layer beneath its in-memory cache.
 */
package com.netease.mpay.f.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.netease.mpay.Logger;
import com.netease.mpay.f.storage.base.LoginPreferences;
import com.netease.mpay.f.storage.base.PrefsStore;
import com.netease.mpay.login.model.DeviceInfo;
import com.netease.mpay.login.model.ModelLoader;
import com.netease.mpay.widget.StringUtils;

/*
 * Device info kept encrypted in the preferences.
 */
public class DeviceInfoPrefStore extends LoginPreferences {

    protected DeviceInfoPrefStore(Context context, String deviceId) {
        super(context, deviceId);
    }

    @Nullable
    public DeviceInfo loadDeviceInfo() {
        DeviceInfo deviceInfo = (DeviceInfo) new ModelLoader() {
            @Override
            public DeviceInfo create(ModelLoader.LoadContext context) {
                return context != null ? new DeviceInfo(context.context, context.key) : null;
            }
        }.loadFromPreference(context, storeName, getString(KEY_DEVICE), new ModelLoader.LoadContext(context, storeName), true);
        // storeName is set after loading, so a restored object names the store it was read from.
        if (deviceInfo != null) {
            deviceInfo.storeName = storeName;
        }
        return deviceInfo;
    }

    public void saveDeviceInfo(final DeviceInfo deviceInfo) {
        Logger.logValues("saveDeviceInfo", new Object[]{deviceInfo});

        commitEdit(new PrefsStore.EditAction() {
            @Override
            public void apply(SharedPreferences.Editor editor) {
                editor.putInt("version", 1);
                // This is the same entry loadDeviceInfo reads, and the version int is written
                // alongside it.
                editor.putString(KEY_DEVICE, StringUtils.encodeBytes(encrypt(deviceInfo.toBytes())));
            }
        });
    }

    private static final String KEY_DEVICE = "dev";
}
