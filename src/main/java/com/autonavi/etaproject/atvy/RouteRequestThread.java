/*
 * Starts a route calculation off the UI thread, from the current GPS position to host.pendingItem.
 * With no pending item or a zero coordinate, it clears addressBusy and requestStartTime and stops.
 * Otherwise it registers routeCalcCallback, resets and seeds the BI ETA record, and calls
 * requestRoute; the result comes back through RouteCalcCallback.
 */
package com.autonavi.etaproject.atvy;

import com.amap.api.maps.model.LatLng;
import com.autonavi.ETA.GpsHelper;
import com.autonavi.ETA.NaviController;
import com.autonavi.etaproject.bi.BiRecorder;
import com.autonavi.etaproject.bi.entity.BINavEta;
import com.autonavi.etaproject.vars;

/**
 * 构造并使用NaviController请求路径
 * <p/>
 */
class RouteRequestThread extends Thread {

    final AtyTabHome host;

    RouteRequestThread(AtyTabHome atyTabHome) {
        host = atyTabHome;
    }

    @Override
    public void run() {
        if (host.pendingItem == null) {
            host.addressBusy = false;
            host.requestStartTime = 0;
            return;
        }
        LatLng startPoint = GpsHelper.getInstance(host).getGPSInfo().getBothPosition();
        LatLng endPoint = new LatLng(host.pendingItem.getLatitude(), host.pendingItem.getLongitude());
        // A coordinate of exactly 0 on either point cancels the request; for example, a start
        // longitude of 0 is rejected whatever its latitude.
        if (!(startPoint.longitude == 0 || startPoint.latitude == 0
                || endPoint.longitude == 0 || endPoint.latitude == 0)) {
            NaviController controller = NaviController.getInstance(host, host.voiceHelper,
                    null);
            // The callback is added before requestRoute, so the result has a listener to arrive
            // at.
            controller.addTbtCallback(host.routeCalcCallback);
            vars.showLog("求路的起止坐标:start:" + startPoint.longitude + "," + startPoint.latitude
                    + ";end:" + endPoint.longitude + "," + endPoint.latitude);

            // 生成etarecord
            BiRecorder.resetEtaRecord();
            BINavEta eta = new BINavEta();
            eta.originLat = String.valueOf(startPoint.latitude);
            eta.originLon = String.valueOf(startPoint.longitude);
            eta.destLat = String.valueOf(endPoint.latitude);
            eta.destLon = String.valueOf(endPoint.longitude);
            // The pending item's earlier left time and distance go into the record before
            // MainHandler case 4 overwrites them with the new route's totals.
            eta.leftTime = host.pendingItem.getLeftime();
            eta.leftDistance = host.pendingItem.getDistance();
            BiRecorder.updateEtaRecord(eta);
            controller.requestRoute(startPoint, endPoint);
        } else {
            host.addressBusy = false;
            host.requestStartTime = 0;
        }
    }
}
