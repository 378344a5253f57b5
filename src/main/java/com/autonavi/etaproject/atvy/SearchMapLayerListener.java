/*
 * Handles taps on the single-point map layer. All three events first clear markerTapped,
 * firstLocation and currentAddress. A map tap outside mode 1 replaces the selected point with the
 * tapped one and starts reverse geocoding for it. The end of a marker drag geocodes the marker's
 * new position.
 */
package com.autonavi.etaproject.atvy;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.autonavi.ETA.GraphicLayers.ClickEvent;

import java.util.ArrayList;

/**
 * 图形层监听
 */
class SearchMapLayerListener implements ClickEvent {
	
	/**
	 * 宿主
	 */
	final AtyMapSearch search;
	
	/**
	 * @param aty 宿主
	 */
	SearchMapLayerListener(AtyMapSearch aty) {
		
		search = aty;
	}
	
	/**
	 * 点击执行
	 */
	@Override
	public void onClick(LatLng ptTapped) {
		
		search.firstLocation = false;
		search.markerTapped = false;
		search.currentAddress = "";
		
		/**
		 * 当不是智能定位，但是试图触及地图的时候，需要取消智能定位模式
		 */
		if (search.mode == 0) {
			
			search.isGpsMode = false;
			
			// In mode 0 the tapped point also becomes lastCenter.
			search.lastCenter = ptTapped;
		}
		
		/**
		 * 当前事件记录
		 */
		search.logEvent("PoiOneLayerEvent");
		if (search.mode != 1) {
			
			// resultLayer is checked for null before its markers are shown again.
			if (search.resultLayer != null) {
				search.resultLayer.showAllMarker();
			}

			/**
			 * 取消选中的图标
			 */
			search.showSelectedSymbol(-1, false);

			search.selectedLayer.clearAll();
			ArrayList<LatLng> addInfos = new ArrayList<LatLng>();
				
			addInfos.add(ptTapped);
			
			/**
			 * 标出点击的点
			 */
			search.selectedLayer.add(addInfos, true);
			/**
			 * 查询逆地址
			 */
			search.queryRegeocode(ptTapped);
			
		}
	}
	
	/**
	 * 点击标记执行
	 */
	@Override
	public boolean onMarkerClick(Marker arg0) {
		search.markerTapped = false;
		search.firstLocation = false;
		search.currentAddress = "";

		return true; // 消耗此事件
	}
	
	/**
	 * 标记拖动结束
	 */
	@Override
	public void onMarkerDragEnd(Marker marker_in) {
		
		search.markerTapped = false;
		search.firstLocation = false;
		search.currentAddress = "";

		/**
		 * 查询逆地址
		 */
		search.queryRegeocode(marker_in.getPosition());
	}
}
