/*
 * Receives nearby POI search results. On a result it clears the page cache and the list, caches
 * the POIs with addData(0, 17, ...), reads them back into poiList with getSubList(17, 0), and
 * posts message 5 so the host shows them. A null result hides the progress bar and shows no-result
 * alert type 2.
 */
package com.autonavi.etaproject.atvy;

import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.autonavi.etaproject.models.PageDataCache;
import com.autonavi.etaproject.vars;

/**
 * Poi搜索结果监听
 */
class PoiSearchResultListener 
		 implements PoiSearch.OnPoiSearchListener {
	
	/**
	 * 宿主
	 */
	final AtyMapSearch search;
	
	/**
	 * @param aty 宿主
	 */
	PoiSearchResultListener(AtyMapSearch aty) {
		
		search = aty;
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail poiItem, int errCode) {
		
	}

	@Override
	public void onPoiSearched(PoiResult poiResult, int rCode) {
		
		if (poiResult != null) {
			
			// The adapter and selection are cleared before refilling so the old rows and old
			// selection are not kept. rCode is not examined; only null decides the path.
			PageDataCache.getInstance().clearAllData();
			search.resultList.setAdapter(null);
			search.resultList.setCurSelected(-1);
			PageDataCache.getInstance().addData(0, 17, poiResult.getPois(), poiResult.getPageCount());
			search.poiList = PageDataCache.getInstance().getSubList(17, 0);
			search.handler4.sendEmptyMessage(5);
		} else {
			
			/**
			 * 隐藏进度条
			 */
			vars.showProgressBar(search.getApplicationContext(), false);
			/**
			 * 显示无结果提示
			 */
			search.showNoResultAlert(2);
		}
	}
}
