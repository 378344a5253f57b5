/*
 * Receives POI search results for a RouteMapController and ends each search by calling its
 * poiCallback, except when the result belongs to a query other than the controller's current
 * poiQuery. On success it stamps each POI with its straight-line distance from the current GPS
 * position. A non-zero code, a missing result or an empty list is passed on as null.
 */
package com.autonavi.ETA;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;

import java.util.ArrayList;

class PoiSearchListener implements OnPoiSearchListener {
	final RouteMapController owner;

	PoiSearchListener(RouteMapController controller) {
		owner = controller;
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail detail, int code) {
	}

	@Override
	public void onPoiSearched(PoiResult result, int code) {

		if (code == 0) {
			if (result == null || result.getQuery() == null) {
				LogUtils.showLog("POI搜索:没找到.");
				owner.poiCallback.poiSearchFinished(null);
				return;
			}
			// results of an outdated query are ignored
			if (!result.getQuery().equals(owner.poiQuery)) {
				return;
			}
			ArrayList<PoiItem> pois = result.getPois();
			if (pois == null || pois.isEmpty()) {
				LogUtils.showLog("POI搜索:没找到.");
				owner.poiCallback.poiSearchFinished(null);
				return;
			} else {
				int length = pois.size();
				LatLng curPos = GpsHelper.getInstance(owner.context)
						.getGPSInfo().getGPSPosition();
				// A null position or a latitude of exactly 0 counts as no fix, and the POIs are
				// then delivered without distances being set.
				if (curPos != null && curPos.latitude != 0) {
					for (int i = 0; i < length; i++) {
						PoiItem poi = pois.get(i);
						LatLonPoint point = poi.getLatLonPoint();
						// The double distance is truncated to int, so 152.9 becomes 152.
						int distance = (int) RouteMapController.CalculateLineDistance(
								curPos,
								new LatLng(point.getLatitude(), point
										.getLongitude()));
						poi.setDistance(distance);
					}
				}
				owner.poiCallback.poiSearchFinished(pois);
			}
		} else {
			LogUtils.showLog("POI搜索:网络错误.");
			owner.poiCallback.poiSearchFinished(null);
		}
	}
}
