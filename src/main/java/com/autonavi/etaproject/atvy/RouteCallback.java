/*
 * Receives route-planning results from the navigation engine for the around-map activity. All
 * guidance callbacks are left empty. A success or a failure is acted on only while
 * activity.routeRequestTime is nonzero, meaning a request is pending.
 */
package com.autonavi.etaproject.atvy;

import android.graphics.Bitmap;

import com.autonavi.ETA.Tbtnavi.NaviListener;
import com.autonavi.ETA.Tbtnavi.RouteObj;
import com.autonavi.etaproject.bi.BiRecorder;
import com.autonavi.etaproject.bi.entity.BINavEta;
import com.autonavi.tbt.CarLocation;
import com.autonavi.tbt.DGNaviInfo;

class RouteCallback implements NaviListener {
	final AtyMapArround activity;

	RouteCallback(AtyMapArround _activity) {
		activity = _activity;
	}

	@Override
	public void playNaviSound(int style, String nextroadname) {

	}

	@Override
	public void naviFinished() {

	}

	@Override
	public void updateNaviInfo(DGNaviInfo dGNaviInfo) {

	}

	@Override
	public void carLocationChange(CarLocation carLocation) {

	}

	@Override
	public void offRoute() {

	}

	@Override
	public void calcRequestRoadSucc(RouteObj route) {
		// Success records the route's total time and distance in an ETA record, then posts message
		// 6 with the route to mainHandler.
		if (activity.routeRequestTime != 0) {
			BINavEta binavEta = new BINavEta();
			binavEta.routingTime = route.totalTime;
			binavEta.routingDistance = route.totalDistance;
			BiRecorder.updateEtaRecord(binavEta);
			activity.mainHandler.sendMessage(activity.mainHandler.obtainMessage(
					6, route));
			// Resetting to 0 makes any late or repeated answer a no-op and stops the timeout check
			// from firing for this request.
			activity.routeRequestTime = 0;
		}
	}

	@Override
	public void calcRequestRoadFault(String errString) {
		// Failure posts message 7 with the error text.
		if (activity.routeRequestTime != 0) {
			activity.mainHandler.sendMessage(activity.mainHandler.obtainMessage(
					7, errString));
			activity.routeRequestTime = 0;
		}
	}

	@Override
	public void updateRoutingInfo(RouteObj routeObj) {
	}

	@Override
	public void updateTrafficStates() {
	}

	@Override
	public void showCross(Bitmap bitmap, Bitmap bitmap2) {
	}
}
