/*
 * Click handler that aborts the nearby POI search tracked by a SearchResultList and hides its
 * progress bar. It reads resultList.nearbyRequestId when the click happens, so whichever id is
 * stored at that moment is cancelled.
 */
package com.autonavi.etaproject.widget;

import android.view.View;

import com.autonavi.etaproject.data.RequestManager;
import com.autonavi.etaproject.vars;

/**
 * 取消周边搜索监听器
 */
class CancelAroundPoiSearchListener implements View.OnClickListener {
	/**
	 * 所属 SearchResultList 的引用
	 */
	final SearchResultList resultList;

	/**
	 * 构造器
	 * 
	 * @param resultList SearchResultList
	 */
	CancelAroundPoiSearchListener(SearchResultList resultList) {
		this.resultList = resultList;
	}

	@Override
	public void onClick(View view) {
		// 取消请求
		RequestManager.getInstance().cancelAroundPoiSearchCmd(resultList.nearbyRequestId);
		
		// 隐藏进度条
		vars.showProgressBar(resultList.context, false);
	}
}
