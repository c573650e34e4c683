/*
 * Produces the seed bytes that SharedId turns into a persistent identifier: getDeviceId passes a
 * platform or telephony id through the native sharedId call, and randomUuidBytes supplies a random
 * seed when no usable id exists. Ids shorter than ten characters or made of one repeated character
 * yield null, so the caller falls back to the random seed.
 */
package com.netease.epay.brick.shareid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.nio.ByteBuffer;
import java.util.UUID;

class DeviceIdUtil {

    /**
     * Packs a random UUID into 16 bytes, most significant half first, since ByteBuffer defaults to
     * big-endian order.
     */
    static byte[] randomUuidBytes() {
        UUID uuid = UUID.randomUUID();

        ByteBuffer buffer = ByteBuffer.allocate(16);
        buffer.putLong(uuid.getMostSignificantBits());
        buffer.putLong(uuid.getLeastSignificantBits());

        return buffer.array();
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    static byte[] getDeviceId(Context context) {
        String id = null;

        // Above API 28 only ANDROID_ID is read; older versions read the telephony id only when
        // PhonePermissionChecker allows it, otherwise id stays null.
        if (Build.VERSION.SDK_INT > 28) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            if (PhonePermissionChecker.hasPermission(context)) {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (manager != null) {
                    if (Build.VERSION.SDK_INT >= 26) {
                        id = manager.getImei();
                    } else {
                        id = manager.getDeviceId();
                    }
                }
            }
        }

        if (TextUtils.isEmpty(id) || !isValidDeviceId(id)) {
            return null;
        } else {
            return SharedId.get(context).sharedId(id);
        }
    }

    private static boolean isValidDeviceId(String id) {
        // For example "0000000000" passes the length check but fails isAllSameChar; the checks
        // before it keep charAt(0) there from throwing.
        return !TextUtils.isEmpty(id) && id.length() >= 10 && !isAllSameChar(id);
    }

    private static boolean isAllSameChar(String str) {
        final char base = str.charAt(0);
        final int length = str.length();
        for (int i = 1; i < length; i++) {
            char c = str.charAt(i);
            if (c != base)
                return false;
        }
        return true;
    }
}
