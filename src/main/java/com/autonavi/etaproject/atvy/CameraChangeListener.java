/*
 * Drives the free-driving screen's change to its end view from finished map camera moves. The
 * first finished move fits the map to activity.bounds. The next one converts every track point to
 * screen coordinates under that fitted camera, hands them to journeyItem, clears the map and
 * redraws the journey, then hides the driving controls, stops GPS and pushes the end-view entry.
 * When there is no track, message 3 is sent, and DrivingMessageHandler handles it by finishing the
 * activity. cameraChangeCount and trackShown live on the activity and are shared state.
 */
package com.autonavi.etaproject.atvy;

import android.content.Intent;
import android.graphics.Point;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.autonavi.etaproject.AppManager;
import com.autonavi.etaproject.bi.BiRecorder;
import com.autonavi.etaproject.services.BaseExamineService;
import com.autonavi.etaproject.vars;

import java.util.ArrayList;

/**
 * 地图变换监听器
 */
class CameraChangeListener implements AMap.OnCameraChangeListener {
  final AtyMapFreeDriving activity;

  CameraChangeListener(AtyMapFreeDriving activity) {
    this.activity = activity;
  }
  @Override
  public void onCameraChange(CameraPosition cameraPosition) {

  }

  /**
   * The first finished camera move only fits the map to bounds. The second draws the track
   * once, and trackShown keeps later moves from drawing it again.
   */
  @Override
  public void onCameraChangeFinish(CameraPosition cameraPosition) {
    vars.showLog("CameraChangeFinifhed");
    // Post-increment compares the old value: 0 fits to bounds, and every later value goes to the
    // track branch, which trackShown limits to one pass.
    if (activity.cameraChangeCount++ == 0) {
      activity.routeMapController.setExtent(activity.bounds, 60);
    } else {
      if (!activity.trackShown) {
        activity.trackShown = true;
        try {
          if (activity.trackPoints != null && activity.trackPoints.size() != 0 && activity.journeyItem != null && activity.routeMapController != null &&
              activity.trackPoints != null && activity.trackPoints.size() != 0) {
            // Blocks the calling thread for one second before reading screen positions from the
            // map.
            Thread.sleep(1000);
            // The screen bounding box is built only for logging; -1 and 99999 are starting values
            // that the first point replaces.
            int size = activity.trackPoints.size();
            int maxX = -1;
            int maxY = -1;
            int minX = 99999;
            int minY = 99999;
            ArrayList<Point> samplePoints = new ArrayList<Point>();
            for (int i = 0; i < size; i++) {
              LatLng gpsPoint = activity.trackPoints.get(i);
              // Screen coordinates depend on the current camera, which is why this runs only after
              // the fit-to-bounds move has finished.
              Point point = activity.routeMapController.toScreenLocation(gpsPoint);
              samplePoints.add(point);
              if (point.x > maxX) {
                maxX = point.x;
              }
              if (point.y > maxY) {
                maxY = point.y;
              }
              if (point.x < minX) {
                minX = point.x;
              }
              if (point.y < minY) {
                minY = point.y;
              }
            }
            vars.showLog("minX:" + minX + ",maxX:" + maxX + ",minY:" + minY + ",maxY:" + maxY);
            // The screen points are handed to journeyItem before showJourney uses it.
            activity.journeyItem.addItems(samplePoints);
            vars.showLog("坐标转换完成");
            // Both layers and the map are cleared so that only the redrawn journey remains.
            activity.polylineLayer.clearAll();
            activity.pointLayer.clearAll();
            activity.amap.clear();
            activity.showJourney(activity.journeyItem);
            vars.showLog("绘制线路");
            activity.journeyView.drawLines();
            activity.journeyView.showViews();
            activity.titleLayout.setVisibility(View.GONE);
            activity.dataContent.setVisibility(View.GONE);
            activity.trafficButton.setVisibility(View.GONE);
            activity.endContent.setVisibility(67108864);
            vars.showLog("显示绘制界面");
            AppManager.getAppManager().setInNavigateEndView(true);
            // Stops location updates now that the drive is shown as finished.
            activity.setGpsRunning(false);
            vars.showLog("移除GPS监听");
            BiRecorder.onPause(activity, activity.getLocalClassName());
            vars.stackEnterType.push(vars.ENTERTYPE.FREEDRIVING_ENDUI);
            BiRecorder.onResume(activity, activity.getLocalClassName());
          } else {
            vars.showLog("退出EXIT_ACTIVITY");
            // Message 3 makes DrivingMessageHandler finish the activity.
            if(null != activity.handler)
            activity.handler.sendEmptyMessage(3);
          }
        } catch (Exception ignored) {
          // Any exception, including an interrupted sleep, ends the screen; the finally block
          // still runs.
          activity.finish();
        } catch (OutOfMemoryError error) {
          activity.finish();
        } finally {
          // Runs after success and after failure alike, but only on the single pass where
          // trackShown was flipped.
          Intent intent = new Intent(activity, BaseExamineService.class);
          intent.setAction("ACTION_CHECK_UNUPLOAD_TRACKS");
          activity.startService(intent);
        }
      }
    }
  }
}
