/*
 * Requests a route on a background thread from the current GPS position to the selected POI of an
 * AtyMapArround. If there is no target, or any coordinate is exactly 0, it stops and sets
 * routeRequestTime back to 0, the same reset MapArroundHandler does on errors. Otherwise it
 * registers the activity's tbtCallback with the NaviController, writes origin and destination into
 * a freshly reset BI ETA record, and starts the request. MapArroundHandler removes that callback
 * again when it gets a route-result or error message.
 */
package com.autonavi.etaproject.atvy;

import com.amap.api.maps.model.LatLng;
import com.autonavi.ETA.GpsHelper;
import com.autonavi.ETA.NaviController;
import com.autonavi.ETA.VoiceHelper;
import com.autonavi.etaproject.bi.BiRecorder;
import com.autonavi.etaproject.bi.entity.BINavEta;
import com.autonavi.etaproject.vars;

class ArroundRouteRequestThread extends Thread
{
  final AtyMapArround mapArround;

  ArroundRouteRequestThread(AtyMapArround mapArround)
  {
    super();
    this.mapArround = mapArround;
  }

  public void run()
  {
      if (mapArround.targetPoi == null) {
          mapArround.routeRequestTime = 0;
          return;
      }

      LatLng start = GpsHelper.getInstance(mapArround.appContext).getGPSInfo().getBothPosition();
      LatLng end = new LatLng(mapArround.targetPoi.getLatitude(), mapArround.targetPoi.getLongitude());

      // A zero in any of the four values counts as no position, so a start of (0.0, 39.9) aborts
      // without a request.
      if (!(start.longitude !=0.0d && start.latitude !=0.0d && end.longitude !=0.0d && end.latitude !=0.0d)) {
          mapArround.routeRequestTime = 0;
          return;
      }



      NaviController nc =  NaviController.getInstance(mapArround.appContext, VoiceHelper.getInstance(mapArround.appContext), null);
      // The callback is registered before requestRoute so that results sent through it can reach
      // the activity.
      nc.addTbtCallback(mapArround.tbtCallback);
      vars.showLog("求路的起止坐标:start:" + start.longitude + "," + start.latitude
              + ";end:" + end.longitude + "," + end.latitude);
      BiRecorder.resetEtaRecord();
      BINavEta biNavEta = new BINavEta();
      biNavEta.originLat = String.valueOf(start.latitude);
      biNavEta.originLon = String.valueOf(start.longitude);
      biNavEta.destLat = String.valueOf(end.latitude);
      biNavEta.destLon = String.valueOf(end.longitude);
      biNavEta.vehicleType = -1;
      biNavEta.searchType = -1;
      BiRecorder.updateEtaRecord(biNavEta);
      nc.requestRoute(start, end);


  }

}
