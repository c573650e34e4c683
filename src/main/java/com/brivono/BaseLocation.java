/*
 * Holds a location fix as public mutable fields and estimates the flat-plane distance between two
 * fixes.
 */
package com.brivono;

public class BaseLocation {
    public long time;
    public double latitude = 0.0D;
    public double longitude = 0.0D;
    public double altitude = 0.0D;
    public float accuracy = 0.0F;
    public float speed = 0.0F;
    public long systemTime = 0L;
    public float bearing = 0.0F;

    public BaseLocation(String provider) {
    }

    /**
     * Returns 0 for a null argument. Otherwise the north-south offset is the latitude difference
     * times the radius, and the east-west offset is the longitude difference times the radius and
     * the cosine of this fix's latitude; the result is the Euclidean length of the two. The radius
     * is 6378137 at latitude 0 and 6356725 at latitude 90. Only this fix's latitude is used, so
     * a.distanceTo(b) and b.distanceTo(a) can differ.
     */
    public final double distanceTo(BaseLocation other) {
        if(other == null) {
            return 0.0D;
        } else {
            double lon1 = this.longitude;
            double lat1 = this.latitude;
            double lon2 = other.longitude;
            double lat2 = other.latitude;
            // earth radius interpolated between polar and equatorial value by latitude
            double radius = 6356725.0D + 21412.0D * (90.0D - lat1) / 90.0D;
            double dx = (lon2 * 0.01745329238474369D - lon1 * 0.01745329238474369D) * (Math.cos(3.1415927410125732D * lat1 / 180.0D) * radius);
            double dy = (lat2 * 0.01745329238474369D - lat1 * 0.01745329238474369D) * radius;
            return Math.pow(dx * dx + dy * dy, 0.5D);
        }
    }
}
