package com.dratara;

import android.location.Location;

final class LocationController {
    final GpsTracker gpsTracker = new GpsTracker();
    boolean gpsRequested;
    Location lastGpsLocation;

    boolean isGpsRequested() {
        return gpsRequested;
    }

    static void onGpsLocation(LocationController controller, Location location) {
        controller.lastGpsLocation = location;
    }

    static final class GpsTracker {
        boolean tracking;

        boolean isTracking() {
            return tracking;
        }
    }
}
