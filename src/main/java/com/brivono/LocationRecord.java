/*
 * Holds one location entry: a host, URL and timestamp, each tagged with a @DbColumn name and type
 * inside table "c", plus an AMapLocation kept alongside them.
 */
package com.brivono;

import com.amap.api.location.AMapLocation;

@DbTable(name = "c")
public class LocationRecord {

    @DbColumn(name = "a2", type = 6)
    private String host;

    @DbColumn(name = "a3", type = 5)
    private long timestamp;

    @DbColumn(name = "a4", type = 6)
    private String url;

    private AMapLocation location;

    public final AMapLocation getLocation() {
        return this.location;
    }

    public final void setTimestamp(long j) {
        this.timestamp = j;
    }

    public final void setLocation(AMapLocation aMapLocation) {
        this.location = aMapLocation;
    }

    public final void setUrl(String str) {
        this.url = str;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setHost(String str) {
        this.host = str;
    }

    public final String getHost() {
        return this.host;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }
}
