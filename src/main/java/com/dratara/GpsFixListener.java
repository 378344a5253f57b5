/*
 * Location listener that accepts only fixes from the gps provider and forwards them to its
 * LocationController while GPS is requested or the controller's tracker is tracking. Accepted
 * fixes get their time replaced by the device clock before LocationController.onGpsLocation
 * receives them. Provider and status changes are ignored.
 */
package com.dratara;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class GpsFixListener implements LocationListener {
    private LocationController controller;

    GpsFixListener(LocationController locationController) {
        controller = locationController;
    }

    /**
     * The bounds are strict, so a latitude of exactly 90 or a longitude of exactly -180 is
     * rejected, as is a null location.
     */
    private static boolean isValidGpsFix(Location location) {
        return location == null ? false : ("gps".equalsIgnoreCase(location.getProvider()) && location.getLatitude() > -90.0d && location.getLatitude() < 90.0d && location.getLongitude() > -180.0d && location.getLongitude() < 180.0d);
    }

    @Override
    public final void onLocationChanged(Location location) {
        controller.gpsTracker.isTracking();
        isValidGpsFix(location);
        if ((controller.isGpsRequested() || controller.gpsTracker.isTracking()) && isValidGpsFix(location)) {
            location.setTime(System.currentTimeMillis());
            LocationController.onGpsLocation(controller, location);
        }
    }

    @Override
    public final void onProviderDisabled(String str) {
    }

    @Override
    public final void onProviderEnabled(String str) {
    }

    @Override
    public final void onStatusChanged(String str, int i, Bundle bundle) {
    }
}
