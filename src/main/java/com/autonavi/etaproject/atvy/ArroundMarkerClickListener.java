package com.autonavi.etaproject.atvy;

import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.model.Marker;

class ArroundMarkerClickListener implements OnMarkerClickListener {
	final AtyMapArround activity;
	ArroundMarkerClickListener(AtyMapArround _activity){
		activity=_activity;
	}
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Only the GPS marker starts a reverse geocode at its position. Both branches return
		// false.
		if ("_GPS_".equals(marker.getTitle())) {
			activity.currentGpsIcon = true;
			activity.selectedLayer.clearAll();
			activity.requestRegeocode(marker.getPosition());
			return false;
		}
		return false;
	}
	
}
