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
		// Only an untitled marker starts a new POI search at its position. Both branches return
		// false.
		if (marker.getTitle() == null) {
			activity.draggableMarker = true;
			activity.poiOverlay.clearAll();
			activity.requestPoi(marker.getPosition());
			return false;
		}
		return false;
	}
	
}
