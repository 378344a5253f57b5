/*
 * Platform GPS listener that, under the helper's lock, stores each fix in the shared GpsInfo as
 * both raw and AMap-converted coordinates along with accuracy, bearing, speed and time. It keeps
 * the latest ten points and passes clone() results to each location subscriber.
 */
package com.autonavi.ETA;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.amap.api.location.core.CoordinateConvert;
import com.amap.api.location.core.GeoPoint;

class GpsLocationListener implements LocationListener {
	final GpsHelper gpsHelper;

	GpsLocationListener(GpsHelper helper) {
		gpsHelper = helper;
	}

	@Override
	public void onLocationChanged(Location location) {
		// 将GPS坐标转换成高德坐标
		GeoPoint localGeoPoint = CoordinateConvert.fromGpsToAMap(
				location.getLatitude(), location.getLongitude());

		synchronized (gpsHelper.lock) {
			// The converted point is in millionths of a degree, hence the 1e-6 scale: longitudeE6
			// 116397128 becomes 116.397128.
			gpsHelper.gpsInfo
					.set_geoLng_gps(1.0E-006D * localGeoPoint.getLongitudeE6());
			gpsHelper.gpsInfo
					.set_geoLat_gps(1.0E-006D * localGeoPoint.getLatitudeE6());
			gpsHelper.gpsInfo.set_geoLng_gps_real(location
					.getLongitude());
			gpsHelper.gpsInfo.set_geoLat_gps_real(location
					.getLatitude());

			// Removing the oldest entry at ten before the add keeps the list at ten entries or
			// fewer.
			if (GpsHelper.gpsPoints.size() == 10) {
				GpsHelper.gpsPoints.remove(0);
			}

			// The stored timestamp is the device clock at arrival, while set_time below records
			// the fix's own time.
			GpsHelper.gpsPoints.add(location.getLongitude() + "|"
					+ location.getLatitude() + "|"
					+ location.getBearing() + "|"
					+ location.getSpeed() + "|"
					+ System.currentTimeMillis());
			gpsHelper.gpsInfo.set_accuracy(location
					.getAccuracy());
			gpsHelper.gpsInfo
					.set_direction(location.getBearing());
			gpsHelper.gpsInfo.set_speed(location.getSpeed());
			gpsHelper.gpsInfo.set_time(location.getTime());

			// Each subscriber gets a separate clone() result for each callback; a null entry ends
			// the loop, so later subscribers are skipped for this fix.
			for (LocationUpdateListener curListener : gpsHelper.gpsChangeListeners) {
				if (curListener == null)
					break;
				curListener.LocationUpdateByGps(gpsHelper.gpsInfo.clone());
				curListener.LocationUpdateBoth(gpsHelper.gpsInfo.clone());
			}
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}
	
	@Override
	public void onStatusChanged(String name, int status, Bundle extras) {
	}
}
