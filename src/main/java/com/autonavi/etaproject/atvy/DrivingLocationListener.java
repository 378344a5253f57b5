/*
 * Passes each GPS fix to the free-driving activity's onLocationUpdate as a position plus
 * direction, speed, accuracy and time. Network and combined updates are ignored; MapLoadedListener
 * registers this listener only in GPS mode.
 */
package com.autonavi.etaproject.atvy;

import com.amap.api.maps.model.LatLng;
import com.autonavi.ETA.LocationUpdateListener;
import com.autonavi.ETA.model.GpsInfo;

/**
 * 定位监听器
 */
class DrivingLocationListener implements LocationUpdateListener {
  final AtyMapFreeDriving activity;

  DrivingLocationListener(AtyMapFreeDriving activity) {
    this.activity = activity;
  }
  @Override
  public void LocationUpdateByGps(GpsInfo info) {
    activity.onLocationUpdate(new LatLng(info.get_geoLat_gps(), info.get_geoLng_gps()), info.get_direction(), info
        .get_speed(), info.get_accuracy(), info.get_time());
  }

  @Override
  public void LocationUpdateByNet(GpsInfo info) {

  }

  @Override
  public void LocationUpdateBoth(GpsInfo locationInfoobj) {

  }
}
