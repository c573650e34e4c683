package com.brivono;

import com.amap.api.location.AMapLocation;

/**
 * A fix as the engine makes it: a location with the kind of source it came from (1 Wi-Fi, 2 cell)
 * and the building it lies in, "" outside.
 */
public final class FixLocation extends AMapLocation {
    int sourceType;
    String buildingId = "";

    public FixLocation(String provider) {
        super(provider);
    }

    public final int getSourceType() {
        return sourceType;
    }

    public final String getBuildingId() {
        return buildingId;
    }
}
