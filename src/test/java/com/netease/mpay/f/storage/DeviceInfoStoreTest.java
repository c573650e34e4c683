package com.netease.mpay.f.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.netease.mpay.login.model.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceInfoStoreTest {

    @Test
    public void registeredDeviceSurvivesInTheEncryptedPreferences() {
        Application app = RuntimeEnvironment.getApplication();
        DeviceInfo device = new DeviceInfo(app, "game-1");
        device.setRegistered("device-7", "id-7", new byte[]{1, 2, 3, -4});
        device.credentialId = "guest-1";
        device.credentialToken = "token-1";
        new DeviceInfoStore(app, "game-1").saveDeviceInfo(device);

        DeviceInfo stored = new DeviceInfoPrefStore(app, "game-1").loadDeviceInfo();
        assertEquals("device-7", stored.deviceId);
        assertEquals("id-7", stored.id);
        assertArrayEquals(new byte[]{1, 2, 3, -4}, stored.deviceKey);
        assertEquals("token-1", stored.credentialToken);
        assertNull(new DeviceInfoPrefStore(app, "game-2").loadDeviceInfo());

        new DeviceInfoStore(app, "game-1").clearDeviceInfo();
        DeviceInfo cleared = new DeviceInfoPrefStore(app, "game-1").loadDeviceInfo();
        assertNull(cleared.credentialToken);
        assertEquals("device-7", cleared.deviceId);
    }
}
