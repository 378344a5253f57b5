/*
 * Receives route calculation results from NaviController for AtyTabHome; only success and failure
 * are handled, and the other navigation events are empty. A result is acted on only while
 * requestStartTime is non-zero. An accepted result records BI data or forwards the error, posts
 * message 4 or 5 to mainHandler, then clears requestStartTime and addressBusy.
 */
package com.autonavi.etaproject.atvy;

import android.graphics.Bitmap;

import com.autonavi.ETA.Tbtnavi.NaviListener;
import com.autonavi.ETA.Tbtnavi.RouteObj;
import com.autonavi.etaproject.bi.BiRecorder;
import com.autonavi.etaproject.bi.entity.BINavEta;
import com.autonavi.tbt.CarLocation;
import com.autonavi.tbt.DGNaviInfo;

// 路径计算结果回调
class RouteCalcCallback implements NaviListener {

    final AtyTabHome host;

    RouteCalcCallback(AtyTabHome atyTabHome) {
        host = atyTabHome;
    }

    @Override
    public void calcRequestRoadSucc(RouteObj obj) {
        // 没有进行中的路径请求时忽略回调
        if (host.requestStartTime == 0) {
            return;
        }

        // Route total time and distance are added to the ETA record started by RouteRequestThread.
        BINavEta eta = new BINavEta();
        eta.routingTime = obj.totalTime;
        eta.routingDistance = obj.totalDistance;
        BiRecorder.updateEtaRecord(eta);

        host.mainHandler.sendMessage(host.mainHandler.obtainMessage(4,
                obj));

        // Clearing requestStartTime here makes any duplicate callback for the same request return
        // early.
        host.requestStartTime = 0;
        host.addressBusy = false;
    }

    @Override
    public void calcRequestRoadFault(String err) {
        // 没有进行中的路径请求时忽略回调
        if (host.requestStartTime == 0) {
            return;
        }

        host.mainHandler.sendMessage(host.mainHandler.obtainMessage(5,
                err));

        host.requestStartTime = 0;
        host.addressBusy = false;
    }

    @Override
    public void updateRoutingInfo(RouteObj obj) {
    }

    @Override
    public void updateTrafficStates() {
    }

    @Override
    public void naviFinished() {
    }

    @Override
    public void offRoute() {
    }

    @Override
    public void carLocationChange(CarLocation carloc) {
    }

    @Override
    public void updateNaviInfo(DGNaviInfo info) {
    }

    @Override
    public void showCross(Bitmap crossImage, Bitmap overlayImage) {
    }

    @Override
    public void playNaviSound(int soundType, String text) {
    }
}
