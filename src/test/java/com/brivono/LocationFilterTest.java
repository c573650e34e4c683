package com.brivono;

import static org.junit.Assert.assertSame;

import android.app.Application;

import com.amap.api.location.AMapLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationFilterTest {

    private static AMapLocation gps(double latitude, double longitude, long time) {
        AMapLocation location = new AMapLocation("gps");
        location.setLocationType(1);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(time);
        location.setSpeed(5);
        location.setAccuracy(10);
        return location;
    }

    @Test
    public void aSatelliteJumpFartherThanSpeedAndAccuracyAllowIsReplacedByThePreviousFix() {
        LocationFilter filter = new LocationFilter();
        AMapLocation first = gps(30.0, 120.0, 1_000_000);
        assertSame(first, filter.filterAmapLocation(first));

        assertSame(first, filter.filterAmapLocation(gps(30.5, 120.5, 1_002_000)));

        AMapLocation near = gps(30.0002, 120.0002, 1_003_000);
        assertSame(near, filter.filterAmapLocation(near));
    }

    private static FixLocation wifi(double latitude, float accuracy, long time) {
        FixLocation location = new FixLocation("lbs");
        location.sourceType = 1;
        location.setLatitude(latitude);
        location.setLongitude(120.0);
        location.setAccuracy(accuracy);
        location.setTime(time);
        return location;
    }

    @Test
    public void aFarNetworkFixOfMuchWorseAccuracyIsHeldBack() {
        LocationFilter filter = new LocationFilter();
        FixLocation near = wifi(30.0, 20, 1_000_000);
        assertSame(near, filter.filterLocation(near));

        assertSame(near, filter.filterLocation(wifi(35.0, 2000, 1_002_000)));
    }
}
