/*
 * Turns navigation events into track points for TrackLogHelper. Only updateNaviInfo acts. While
 * the helper is recording and a navigation controller is set, it passes the reported longitude,
 * latitude, car direction, remaining route distance and time, the GPS speed from GpsHelper and the
 * current wall-clock time to addTrackPoint. Every other event is ignored.
 */
package com.autonavi.ETA;

import android.graphics.Bitmap;

import com.autonavi.ETA.Tbtnavi.NaviListener;
import com.autonavi.ETA.Tbtnavi.RouteObj;
import com.autonavi.tbt.CarLocation;
import com.autonavi.tbt.DGNaviInfo;

class TrackLogTbtCallback implements NaviListener {

	/**
	 * Used for the helper's recording flag, context and addTrackPoint, all package-visible for
	 * this class.
	 */
	final TrackLogHelper helper;

	TrackLogTbtCallback(TrackLogHelper helper) {
		super();
		this.helper = helper;
	}

	@Override
	public void updateNaviInfo(DGNaviInfo naviInfo) {
		if (helper.recording && TrackLogHelper._tbtHelper != null) {
			helper.addTrackPoint(
					naviInfo.m_Longitude, 
					naviInfo.m_Latitude, 
					naviInfo.m_CarDirection, 
					GpsHelper.getInstance(helper.context).getGPSInfo().get_speed(),
					System.currentTimeMillis(), 
					naviInfo.m_RouteRemainDis, 
					naviInfo.m_RouteRemainTime);
		}
	}

	@Override
	public void offRoute() {
	}

	@Override
	public void showCross(Bitmap bitmap, Bitmap bitmap2) {
	}

	@Override
	public void calcRequestRoadSucc(RouteObj routeObj) {
	}

	@Override
	public void calcRequestRoadFault(String faultMsg) {
	}

	@Override
	public void playNaviSound(int soundid, String text) {
	}

	@Override
	public void carLocationChange(CarLocation carLocation) {
	}

	@Override
	public void naviFinished() {
	}

	@Override
	public void updateTrafficStates() {
	}

	@Override
	public void updateRoutingInfo(RouteObj routeObj) {
	}
}
