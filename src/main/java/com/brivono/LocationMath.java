package com.brivono;

import android.location.Location;
import android.os.SystemClock;

import com.amap.api.location.AMapLocation;

/**
 * Clocks and distances of fixes.
 */
public final class LocationMath {

    /**
     * Milliseconds since boot, for the windows between fixes.
     */
    public static long currentTime() {
        return SystemClock.elapsedRealtime();
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long getSysTime() {
        return SystemClock.elapsedRealtime();
    }

    public static long getTimeStamp() {
        return System.currentTimeMillis();
    }

    /**
     * A fix without error whose coordinates lie on the globe and are not both zero.
     */
    public static boolean isValidLocation(AMapLocation location) {
        if (location == null || location.getErrorCode() != 0) {
            return false;
        }
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        return !(latitude == 0 && longitude == 0) && Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180;
    }

    /**
     * Metres between two fixes.
     */
    public static float calculateDistance(AMapLocation first, AMapLocation second) {
        float[] result = new float[1];
        Location.distanceBetween(first.getLatitude(), first.getLongitude(), second.getLatitude(), second.getLongitude(), result);
        return result[0];
    }

    /**
     * Two decimals.
     */
    public static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
