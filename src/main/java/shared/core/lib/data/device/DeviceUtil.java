package shared.core.lib.data.device;

import android.provider.Settings;

import app.AppContext;

public final class DeviceUtil {

    /** The device's ANDROID_ID, or "" when the system has none. */
    public static String getDeviceId() {
        String id = Settings.Secure.getString(AppContext.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
