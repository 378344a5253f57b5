/*
 * Runs once the map has loaded. It zooms to the current position from GpsHelper and places a
 * fixed, non-draggable start marker there. In GPS mode it then registers the activity's location
 * listener, and in all cases it starts drive recording for the activity.
 */
package com.autonavi.etaproject.atvy;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.autonavi.ETA.GpsHelper;
import com.autonavi.etaproject.R;
import com.autonavi.etaproject.models.DriveRecordManager;
import com.autonavi.etaproject.vars;

/**
 * 地图加载完成监听器
 */
class MapLoadedListener implements com.autonavi.ETA.MapLoadedListener {
  final AtyMapFreeDriving activity;

  MapLoadedListener(AtyMapFreeDriving activity) {
    this.activity = activity;
  }
  @Override
  public void onMapLoaded() {
    // This position serves as both the zoom target and the start marker.
    LatLng first = GpsHelper.getInstance(activity.appContext).getGPSInfo()
        .getBothPosition();
    activity.routeMapController.zoomToPoint(first);

    MarkerOptions markerOptions = new MarkerOptions();
    markerOptions.title("START");
    markerOptions.position(first);
    markerOptions.draggable(false);
    markerOptions.icon(BitmapDescriptorFactory
        .fromResource(R.drawable.icon_start));
    markerOptions.visible(true);
    activity.amap.addMarker(markerOptions);
    // Only in GPS mode; otherwise SimulatedLocationTask supplies positions on its timer.
    if(vars.isGPSNavi) {
      GpsHelper.getInstance(activity.appContext).addGpsChangeEvents(activity.locationListener);
    }
    DriveRecordManager.getInstance().startDriveRecord(activity);
  }
}
