/*
 * Smooths a stream of location fixes by deciding, for each new fix, whether to accept it or keep
 * returning the previous one. filterLocation compares each FixLocation against the last returned
 * fix. It accepts outright after a call gap over 30 s, on invalid input, for GPS fixes, and on
 * source or building changes. Within one building it weighs distance, accuracy change, a
 * poor-accuracy timer and time since the last accepted fix. Kept fixes pass through
 * adjustLocationType, which rewrites their type in place, and filterAmapLocation separately
 * rejects AMapLocation jumps larger than speed and accuracy allow.
 */
package com.brivono;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;

public final class LocationFilter {
    /**
     * Fix returned by the last filterLocation call, whether new or kept, and the reference for the
     * next comparison.
     */
    FixLocation lastLocation = null;
    /**
     * Time a new fix was last accepted; keeping the old fix does not update it, so sinceLastFix
     * measures how long the reference has been held.
     */
    long lastFixTime = 0;
    /**
     * Start of a run of poor accuracy; 0 means no run is in progress.
     */
    long firstBadTime = 0;
    /**
     * When false, every kept fix gets fallbackType instead of its own type.
     */
    private boolean enabled = true;
    /**
     * Location type of the latest same-building fix, applied to kept fixes by adjustLocationType.
     */
    int fallbackType;
    /**
     * Time of the previous filterLocation call, refreshed on every call.
     */
    long lastTickTime;
    /**
     * Reference and call time used only by filterAmapLocation.
     */
    AMapLocation lastAmapLocation;
    long lastLocationTime;

    public LocationFilter() {
        this.fallbackType = 0;
        this.lastTickTime = 0;
        this.lastAmapLocation = null;
        this.lastLocationTime = 0;
    }


    public final FixLocation filterLocation(FixLocation fixLocation) {
        // More than 30 s between calls restarts filtering: the new fix becomes the reference
        // unchecked, and lastFixTime is left as it was.
        if (LocationMath.currentTime() - this.lastTickTime > 30000) {
            this.lastLocation = fixLocation;
            this.lastTickTime = LocationMath.currentTime();
            return this.lastLocation;
        }
        this.lastTickTime = LocationMath.currentTime();
        // Without two valid fixes no comparison is possible, so the new one is taken.
        if (!LocationMath.isValidLocation(this.lastLocation) || !LocationMath.isValidLocation(fixLocation)) {
            this.lastFixTime = LocationMath.currentTime();
            this.lastLocation = fixLocation;
            return this.lastLocation;
        } else if (fixLocation.getTime() == this.lastLocation.getTime() && fixLocation.getAccuracy() < 300.0f) {
            return fixLocation;
        } else {
            // GPS fixes and changes of source type are accepted without further checks.
            if (fixLocation.getProvider().equals("gps")) {
                this.lastFixTime = LocationMath.currentTime();
                this.lastLocation = fixLocation;
                return fixLocation;
            } else if (fixLocation.getSourceType() != this.lastLocation.getSourceType()) {
                this.lastFixTime = LocationMath.currentTime();
                this.lastLocation = fixLocation;
                return fixLocation;
            } else if (fixLocation.getBuildingId().equals(this.lastLocation.getBuildingId()) || TextUtils.isEmpty(fixLocation.getBuildingId())) {
                this.fallbackType = fixLocation.getLocationType();
                float distance = LocationMath.calculateDistance(fixLocation, this.lastLocation);
                float accuracy = this.lastLocation.getAccuracy();
                float accuracy2 = fixLocation.getAccuracy();
                float accuracyDelta = accuracy2 - accuracy;
                long now = LocationMath.currentTime();
                long sinceLastFix = now - this.lastFixTime;
                // For example, a reference accurate to 80 followed by a fix of 350 counts as a
                // drop and starts the poor-accuracy hold below.
                boolean accuracyDropped = accuracy <= 100.0f && accuracy2 > 299.0f;
                boolean bothInaccurate = accuracy > 299.0f && accuracy2 > 299.0f;
                if (!(accuracyDropped || bothInaccurate)) {
                    // Recovery from a poor reference to a fix under 100 is accepted at once and
                    // ends any poor run.
                    if (accuracy2 < 100.0f && accuracy > 299.0f) {
                        this.lastFixTime = now;
                        this.lastLocation = fixLocation;
                        this.firstBadTime = 0;
                        return fixLocation;
                    } else if (accuracy2 <= 299.0f) {
                        // Any fix within 299 clears the poor-accuracy timer, even if the fix is
                        // then rejected.
                        this.firstBadTime = 0;
                    }
                    // A move between 0.1 and 10 with accuracy above 5 is treated as jitter and
                    // handled by the else branches.
                    if (!(distance < 10.0f && distance > 0.1d && accuracy2 > 5.0f)) {
                        // Outside jitter, the fix is accepted unless its accuracy worsened by 300
                        // or more; for example, 150 to 460 gives a delta of 310.
                        if (!(accuracyDelta >= 300.0f)) {
                            this.lastFixTime = LocationMath.currentTime();
                            this.lastLocation = fixLocation;
                            return fixLocation;
                        }
                        // A much worse fix is still taken once 30 s have passed since the last
                        // accepted fix.
                        if (sinceLastFix >= 30000) {
                            this.lastFixTime = LocationMath.currentTime();
                            this.lastLocation = fixLocation;
                            return fixLocation;
                        }
                        // Otherwise the reference is kept and its type adjusted.
                        FixLocation fixLocation3 = this.lastLocation;
                        fixLocation3 = adjustLocationType(fixLocation3);
                        this.lastLocation = fixLocation3;
                        return fixLocation3;

                    } else if (!(accuracyDelta >= -300.0f)) {
                        if (accuracy / accuracy2 >= 2.0f) {
                            this.lastFixTime = now;
                            this.lastLocation = fixLocation;
                            return fixLocation;
                        }
                        FixLocation fixLocation4 = this.lastLocation;
                        fixLocation4 = adjustLocationType(fixLocation4);
                        this.lastLocation = fixLocation4;
                        return fixLocation4;
                    } else {
                        // Jitter without a large accuracy gain keeps the reference.
                        FixLocation fixLocation5 = this.lastLocation;
                        fixLocation5 = adjustLocationType(fixLocation5);
                        this.lastLocation = fixLocation5;
                        return fixLocation5;
                    }
                } else if (this.firstBadTime == 0L) {
                    // Keep the previous fix while accuracy stays poor, for at most 30 s
                    this.firstBadTime = now;
                } else if (now - this.firstBadTime > 30000L) {
                    // For example, if the poor run began at 0 s, a poor fix arriving at 31 s is
                    // accepted.
                    this.lastFixTime = now;
                    this.lastLocation = fixLocation;
                    this.firstBadTime = 0L;
                    return fixLocation;
                }
                // Reached when a poor run has just started or is at most 30 s old.
                FixLocation fixLocation2 = this.lastLocation;
                fixLocation2 = adjustLocationType(fixLocation2);
                this.lastLocation = fixLocation2;
                return fixLocation2;

            } else {
                // A different, non-empty building id is accepted.
                this.lastFixTime = LocationMath.currentTime();
                this.lastLocation = fixLocation;
                return fixLocation;
            }
        }
    }

    /**
     * Mutates and returns the same object. If filtering is disabled or AuthConfig rejects the
     * fix's time, its type becomes fallbackType; otherwise types 5 and 6 become 4, and other types
     * are left unchanged.
     */
    private FixLocation adjustLocationType(FixLocation fixLocation) {
        if (LocationMath.isValidLocation(fixLocation)) {
            if (!this.enabled || !AuthConfig.isCacheValid(fixLocation.getTime())) {
                fixLocation.setLocationType(this.fallbackType);
            } else if (fixLocation.getLocationType() == 5 || fixLocation.getLocationType() == 6) {
                fixLocation.setLocationType(4);
            }
        }
        return fixLocation;
    }

    /**
     * lastTickTime, fallbackType and enabled survive, so the 30 s gap check still measures from
     * the previous call.
     */
    public final void reset() {
        this.lastLocation = null;
        this.firstBadTime = 0L;
        this.lastFixTime = 0L;
        this.lastAmapLocation = null;
        this.lastLocationTime = 0L;
    }

    public final void setEnabled(boolean z) {
        this.enabled = z;
    }


    /**
     * Invalid fixes pass through and do not touch lastLocationTime.
     */
    public final AMapLocation filterAmapLocation(AMapLocation aMapLocation) {
        if (!LocationMath.isValidLocation(aMapLocation)) {
            return aMapLocation;
        }
        long now = LocationMath.currentTime();
        long elapsed = now - this.lastLocationTime;
        this.lastLocationTime = LocationMath.currentTime();
        // After a gap over 5 s since the previous valid call, the fix is returned without becoming
        // lastAmapLocation.
        if (elapsed > 5000) {
            return aMapLocation;
        }
        if (this.lastAmapLocation == null) {
            this.lastAmapLocation = aMapLocation;
            return aMapLocation;
        }
        // The jump test applies only when the reference is type 1 or from the GPS provider;
        // otherwise the new fix simply replaces it.
        if (1 != this.lastAmapLocation.getLocationType() && !"gps".equalsIgnoreCase(this.lastAmapLocation.getProvider())) {
            this.lastAmapLocation = aMapLocation;
            return aMapLocation;
        }
        // Matching altitude and longitude count as no movement and are accepted.
        if (this.lastAmapLocation.getAltitude() == aMapLocation.getAltitude() && this.lastAmapLocation.getLongitude() == aMapLocation.getLongitude()) {
            this.lastAmapLocation = aMapLocation;
            return aMapLocation;
        }
        long timeDelta = Math.abs(aMapLocation.getTime() - this.lastAmapLocation.getTime());
        // Timestamps more than 30 s apart skip the jump test.
        if (30000 < timeDelta) {
            this.lastAmapLocation = aMapLocation;
            return aMapLocation;
        }
        // Average speed times the time delta, with the delta divided by 1000 and the sum of speeds
        // halved; for example, speeds 10 and 20 over 4000 ms give 30*4000/2000 = 60.
        float reachable = (this.lastAmapLocation.getSpeed() + aMapLocation.getSpeed()) * timeDelta / 2000.0f;
        // Reject a jump farther than the two fixes' speeds and accuracies allow
        if (LocationMath.calculateDistance(aMapLocation, this.lastAmapLocation) > reachable + (this.lastAmapLocation.getAccuracy() + aMapLocation.getAccuracy()) * 2.0f + 3000.0f) {
            // With a reachable distance of 60 and accuracies 30 and 40, the limit is 60+140+3000 =
            // 3200; anything farther returns the old fix, which stays the reference.
            return this.lastAmapLocation;
        }
        // Accepted fixes become the reference for the next call.
        this.lastAmapLocation = aMapLocation;
        return aMapLocation;
    }
}
