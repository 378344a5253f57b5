/*
 * Handler callback for the map search screen. Message 1 zooms to a point at level 16, message 5
 * shows the results or the no-result alert, and messages 3 and 4 set the bottom panel's
 * visibility.
 */
package com.autonavi.etaproject.atvy;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.autonavi.etaproject.bi.BiRecorder;
import com.autonavi.etaproject.entitys.SearchItme;
import com.autonavi.etaproject.vars;

/**
 * 搜索消息处理
 */
class SearchMessageCallback implements Handler.Callback {
	
	/**
	 * 宿主
	 */
	final AtyMapSearch search;
	
	/**
	 * @param aty 宿主
	 */
	SearchMessageCallback(AtyMapSearch aty) {
		
		search = aty;
	}

	@Override
	public boolean handleMessage(Message msg) {
		
		switch (msg.what) {
		
		case 1: // 移动到定位点
		    final LatLng pt = (LatLng) msg.obj;
			search.mapHelper.zoomToPoint(pt, 16);
			break;

		case 5: // 显示搜索结果
			// The POI result listener posts message 5 after filling poiList; a null or empty list
			// takes the no-result path.
			if (search.poiList != null && search.poiList.size() != 0) { // 只有在搜索到结果的后,才需要处理
				
				search.searchBar.setVisibility(View.GONE);
				BiRecorder.onPause(search, search.getLocalClassName());
				// Mode 2 is the list state that the graphic layer listener checks before selecting
				// a tapped marker.
				search.mode = 2;
				
				if (search.mapView != null) {
					
					search.mapView.setMapCanBeClicked(true);
				}

				search.selectedLayer.clearAll();
				
				search.showTitleFragment(search.mode);

				search.showSearchResult(search.showingMap, false);

				/**
				 * 保存搜索记录
				 */
				vars.dbHelper.ExecSql(new SearchItme(search.searchBar.getSearchTag()).generateSql());
				
			} else {
				
				// On no result, the search bar selection is set and the progress bar below is
				// still hidden.
				search.searchBar.setSelectText(0, -1);

				/**
				 * 显示无结果提示
				 */
				search.showNoResultAlert(2);
				vars.showDebugMessage(search.getApplicationContext(), "没有搜索到相关结果");
			}
			/**
			 * 隐藏进度条
			 */
			vars.showProgressBar(search, false);
			break;
		case 3:
			
			search.bottomPanel.setVisibility(View.GONE);
			break;
		case 4:
			
			search.bottomPanel.setVisibility(67108864);
			break;
		}

		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
}
