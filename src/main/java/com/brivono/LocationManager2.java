/*
 * Process-wide entry point that turns a LocationRequest into an encoded LocationResult. A request
 * is handled only when its location is at least 10 m from the last handled one. It then runs
 * CellCollector and CellFilter, and if either reports a change, the fix is copied into a reused
 * GpsLocation and LocationEncoder produces the bytes, wrapped with type 0. The collector, filter
 * and encoder keep state between calls, and getLocation itself takes no lock.
 */
package com.brivono;

import android.os.SystemClock;

import java.util.List;

public final class LocationManager2 {
    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully built
     * instance.
     */
    private static volatile LocationManager2 instance = null;
    private static Object lock = new Object();
    /**
     * Reused for every encode; its fields are overwritten each time a result is built.
     */
    private GpsLocation currentLocation = new GpsLocation();
    private GpsLocation lastLocation;
    private CellCollector cellCollector = new CellCollector();
    private CellFilter cellFilter = new CellFilter();
    private LocationEncoder encoder = new LocationEncoder();

    private LocationManager2() {
    }

    public static LocationManager2 getInstance() {
        if(instance == null) {
            synchronized(lock) {
                if(instance == null) {
                    instance = new LocationManager2();
                }
            }
        }

        return instance;
    }

    public final LocationResult getLocation(LocationManager2.LocationRequest locationRequest) {
        LocationResult result = null;
        if(locationRequest == null) {
            return null;
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            SystemClock.elapsedRealtime();
            // The first request always proceeds. Requests within 10 m return null and leave
            // lastLocation as it was, so slow drift is measured from the last handled point. Three
            // 4 m steps are skipped, skipped, and then handled at 12 m.
            if(this.lastLocation == null || locationRequest.location.distanceTo(this.lastLocation) >= 10.0D) {
                CellCollector.CellInfo cellInfo = this.cellCollector.updateCells(locationRequest.location, locationRequest.clearCells, locationRequest.radioType, locationRequest.operator, locationRequest.cells);
                // Both stages always run, so each one updates its own reference state even when
                // the other already reported a change.
                List wifi = this.cellFilter.filter(locationRequest.location, locationRequest.wifiList, locationRequest.hasNewWifi, locationRequest.lastWifiTime, currentTimeMillis);
                if(cellInfo != null || wifi != null) {
                    GpsLocation gpsLocation = this.currentLocation;
                    BaseLocation baseLocation = locationRequest.location;
                    // time and gpsTime both come from the request's gpsTime, while systemTime is
                    // the wall clock read at the start of this call.
                    gpsLocation.time = gpsLocation.gpsTime = locationRequest.gpsTime;
                    gpsLocation.systemTime = currentTimeMillis;
                    gpsLocation.longitude = baseLocation.longitude;
                    gpsLocation.latitude = baseLocation.latitude;
                    gpsLocation.altitude = baseLocation.altitude;
                    gpsLocation.bearing = baseLocation.bearing;
                    gpsLocation.accuracy = baseLocation.accuracy;
                    gpsLocation.speed = baseLocation.speed;
                    result = new LocationResult(0, this.encoder.encode(gpsLocation, cellInfo, locationRequest.cacheTime, wifi));
                }

                // Recorded even when neither stage reported a change and the result is null.
                this.lastLocation = locationRequest.location;
            }

            return result;
        }
    }

    /**
     * Plain input holder whose fields feed updateCells, filter and encode directly.
     */
    public static final class LocationRequest {
        public GpsLocation location;
        public boolean clearCells;
        public byte radioType;
        public String operator;
        public List<BaseCell> cells;
        public long gpsTime;
        public long lastWifiTime;
        public boolean hasNewWifi;
        public List<WifiRecord> wifiList;
        public long cacheTime;
    }
}
