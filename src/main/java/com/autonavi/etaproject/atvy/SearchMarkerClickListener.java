/*
 * Reacts only to the marker titled "_GPS_", ignoring case. It restores all result markers, clears
 * the selection, sets markerTapped, enters GPS mode when mode is 0, and reverse geocodes the
 * marker's position.
 */
package com.autonavi.etaproject.atvy;

import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.model.Marker;

/**
 * 标记点击监听
 */
class SearchMarkerClickListener 
		 implements OnMarkerClickListener {
	
	/**
	 * 宿主
	 */
	final AtyMapSearch search;
	
	/**
	 * @param aty 宿主
	 */
	SearchMarkerClickListener(AtyMapSearch aty) {
		
		search = aty;
	}
	
	/**
	 * 点击回调
	 * @param marker 标记
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		
		if (marker.getTitle().equalsIgnoreCase("_GPS_")) { // 激活智能定位并显示相关信息
			
			search.resultLayer.showAllMarker();
			search.selectedLayer.clearAll();
			search.markerTapped = true;
			if (search.mode == 0) {
				
				search.isGpsMode = true;
			}
			search.queryRegeocode(marker.getPosition());
		}
		return false; // 不消耗此事件,使得其他监听还可以用
	}
}
