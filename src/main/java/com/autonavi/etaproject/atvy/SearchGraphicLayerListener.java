/*
 * Click handler for the search results layer. Every event first clears markerTapped, firstLocation
 * and currentAddress. A map tap in mode 0 also leaves GPS mode. A marker tap in mode 2 selects the
 * matching result: it resets marker visibility, hides the tapped marker, refreshes the city from
 * GPS, selects and shows the result, and draws the selected point.
 */
package com.autonavi.etaproject.atvy;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.PoiItem;
import com.autonavi.ETA.GpsHelper;
import com.autonavi.ETA.GraphicLayers.ClickEvent;
import com.autonavi.ETA.model.GpsInfo;

import java.util.ArrayList;

/**
 * 图形点击监听
 */
class SearchGraphicLayerListener implements ClickEvent {
	
	/**
	 * 宿主
	 */
	final AtyMapSearch search;
	
	/**
	 * @param aty 宿主
	 */
	SearchGraphicLayerListener(AtyMapSearch aty) {
		
		search = aty;
	}
	
	/**
	 * 点击下执行
	 */
	@Override
	public void onClick(LatLng arg0) {
		
		search.markerTapped = false;
		search.firstLocation = false;
		search.currentAddress = "";
		if (search.mode == 0) {
			
			/**
			 * 当不是智能定位，但是试图触及地图的时候，需要取消智能定位模式
			 */
			search.isGpsMode = false;
		}
	}
	
	/**
	 * 标记点击
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		
		search.markerTapped = false;
		search.firstLocation = false;
		search.currentAddress = "";
		
		/**
		 * 记录事件
		 */
		search.logEvent("PoiMutLayerEvent");
		if (search.mode == 2) { // 列表状态下，显示点击的任一点的详细信息
			
			// index is -1 when the marker id is not in the result list; the layer updates and the
			// selected point still run in that case.
			int index = search.indexOfPoint(marker.getId());
			/**
			 * showAllMarker:显示所有的标记
			 */
			search.resultLayer.showAllMarker();
			/**
			 * hideMarker:隐藏当前选中的标记
			 */
			search.resultLayer.hideMarker(marker);

			GpsInfo gpsInfo = GpsHelper.getInstance(search.getApplicationContext()).getGPSInfo();
			if (gpsInfo != null) {
				
				// currentAddress is set again after the reset above, so in mode 2 it ends as the
				// GPS city or as an empty string.
				search.currentAddress = gpsInfo.get_city();
			} else {
				search.currentAddress = "";
			}
			if (index != -1) {
				
				search.resultList.setCurSelected(index);
				// Result numbers are one-based, so index 2 shows as number 3.
				search.showPoiDetail((PoiItem) search.poiList.get(index), index + 1);
				search.showNumberedSymbol(index + 1, true);
			}
			
			ArrayList<LatLng> addInfos = new ArrayList<LatLng>();
			addInfos.add(marker.getPosition());
						
			/**
			 * 标出选中的点
			 */
			search.selectedLayer.add(addInfos, false);
		}

		return true; // 消耗此事件
	}
	
	/**
	 * 标记拖动
	 */
	@Override
	public void onMarkerDragEnd(Marker arg0) {
		
		search.markerTapped = false;
		search.firstLocation = false;
		search.currentAddress = "";
	}
}
