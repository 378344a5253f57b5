/*
 * Completion listener for a "load more" request on a SearchResultList. A successful result is
 * converted to external POI items, cached under pageIndex + 1 with the cache's current total page
 * count, and then loadNextPage is called; a callback built for page 2 therefore caches page 3. A
 * failed result hides the progress bar and shows a "no more data" alert. The progress bar is
 * hidden again at the end on every path.
 */
package com.autonavi.etaproject.widget;

import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.abs.absEntity;
import com.autonavi.eta.TransferServerLib.entity.OwnGasQueryList;
import com.autonavi.eta.TransferServerLib.entity.OwnParkingQueryList;
import com.autonavi.etaproject.models.PageDataCache;
import com.autonavi.etaproject.models.PoiDataUtils;
import com.autonavi.etaproject.data.RequestFinishListener;
import com.autonavi.etaproject.vars;

import java.util.ArrayList;

/**
 * 更多数据回调
 */
class MoreDataCallback implements RequestFinishListener {
	/**
	 * 封装有回调的 SearchResultList 的引用
	 */
	final SearchResultList resultList;

	/**
	 * 请求的页号
	 */
	final int pageIndex;

	/**
	 * 构造器
	 * 
	 * @param resultList SearchResultList
	 * @param pageIndex 请求的页号
	 */
	MoreDataCallback(SearchResultList resultList, int pageIndex) {
		this.resultList = resultList;
		this.pageIndex = pageIndex;
	}

	@Override
	public void onRequestFinish(boolean success, HttpCommand external) {
		ArrayList poiitems = null;
		// A null command skips both branches, so only the final progress bar hide runs.
		if (external != null) {
			// 获取数据
			absEntity entity = external.getResult();
			if ((entity != null) && (entity.success)) {
				// Only gas and parking results are unpacked; any other successful entity leaves
				// poiitems null.
				if (entity instanceof OwnGasQueryList) {
					// 加油搜索
					poiitems = ((OwnGasQueryList)entity).getGases();
				}
				else if (entity instanceof OwnParkingQueryList) {
					// 停车场搜索
					poiitems = ((OwnParkingQueryList)entity).getParkings();
				}
				
				// 转换成外部的 PoiItem
				ArrayList externalList = 
						PoiDataUtils.convertToExternalPoiitem(
								resultList.context.getApplicationContext(), 
								poiitems, 
								"", 
								resultList.type);
				// 存入缓存
				PageDataCache.getInstance().addDataExternal(
						pageIndex + 1, 
						resultList.type,
						externalList, 
						PageDataCache.getInstance().getTotalPageCount());
				
				// 加载下一页数据
				resultList.loadNextPage();
			}
			else {
				// 隐藏进度框
				vars.showProgressBar(
						resultList.context.getApplicationContext(), 
						false);
				
				// 提示无新数据
				resultList.alertView = new AlertView(resultList.context,
						null,
						"没有搜索到更多数据", 
						"知道了",
						new DismissMoreDataAlertListener(MoreDataCallback.this),
						null, 
						null, 
						null, 
						null,
						false,
						0.9f);
				// The alert's button listener later dismisses it and nulls resultList.alertView.
				resultList.alertView.show();
			}
		}
		
		// 隐藏进度条
		vars.showProgressBar(resultList.context, false);
	}
}
