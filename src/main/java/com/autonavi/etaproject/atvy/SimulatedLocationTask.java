/*
 * Timer tick for the free-driving screen, run on the timer's thread. Each tick counts itself and,
 * outside GPS mode, feeds a synthetic position with direction 45, speed 15 and accuracy 10. While
 * auto-centering is on, it shifts the map so the current point sits below the centre. It then
 * sends message 4 so that the handler refreshes the elapsed time.
 */
package com.autonavi.etaproject.atvy;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;
import com.autonavi.ETA.GpsHelper;
import com.autonavi.etaproject.vars;

import java.util.TimerTask;

/**
 * 定时触发的定位点提供器
 */
class SimulatedLocationTask extends TimerTask {
  final AtyMapFreeDriving activity;

  SimulatedLocationTask(AtyMapFreeDriving activity) {
    this.activity = activity;
  }
  @Override
  public void run() {
    activity.tickCount++;
    if (!vars.isGPSNavi) {
      LatLng first;
      // The first synthetic point comes from GpsHelper; each later one adds a random offset of up
      // to 0.0005 degrees on each axis to the last point.
      if (activity.lastPoint == null) {
        first = GpsHelper.getInstance(activity.appContext).getGPSInfo().getBothPosition();
      } else {
        first = new LatLng(activity.lastPoint.latitude + Math.random() * 0.0005, activity.lastPoint.longitude + Math.random() * 0.0005);
      }
      activity.onLocationUpdate(first, 45, 15.0, 10, System.currentTimeMillis());
    }
    if (activity.autoCenter) {
      //用于调整视角的算法.
      if (activity.currentPoint != null) {
        // 0 means not yet measured, so the title bar height is read once and cached.
        if (activity.topLayoutHeight == 0) {
          activity.topLayoutHeight = activity.titleLayout.getHeight();
        }
        Point oldCenter = activity.routeMapController.toScreenLocation(activity.currentPoint);
        // Example: with screenHeight 1920 and topLayoutHeight 200, the offset is (960-200)/2+30 =
        // 410 px up and 10 px right. Centring there puts the current point below the middle.
        Point targetCenter = new Point(oldCenter.x + 10, oldCenter.y -
            (activity.screenHeight / 2 - activity.topLayoutHeight) / 2 - 30);
        LatLng latLng = activity.routeMapController.toMapLocation(targetCenter);
        // Moves the map centre without changing the zoom level.
        activity.routeMapController.zoomToPointNotChangeZoom(latLng);
      }
    }
    // Sent on every tick, whether or not a position was simulated.
    activity.handler.sendEmptyMessage(4);
  }
}
