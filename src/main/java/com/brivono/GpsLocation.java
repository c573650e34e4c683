/*
 * Location subclass adding gpsTime and fixType, with provider "gps".
 */
package com.brivono;

public final class GpsLocation extends BaseLocation {
    public long gpsTime;
    public byte fixType;

    public GpsLocation() {
        super("gps");
    }
}
