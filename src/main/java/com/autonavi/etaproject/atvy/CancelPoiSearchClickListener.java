/*
 * Click listener that cancels the host's pending nearby POI search and hides the progress bar.
 */
package com.autonavi.etaproject.atvy;

import android.view.View;

import com.autonavi.etaproject.data.RequestManager;
import com.autonavi.etaproject.vars;

/**
 * 取消poi搜索点击监听器
 */
class CancelPoiSearchClickListener implements android.view.View.OnClickListener {
	
	/**
	 * 宿主
	 */
	final AtyMapSearch search;
	
	/**
	 * @param aty 宿主
	 */
	CancelPoiSearchClickListener(AtyMapSearch aty) {
		
		search = aty;
	}
	
	/**
	 * 点击后执行
	 */
	@Override
	public void onClick(View paramView) {
		/**
		 * cancelAroundPoiSearchCmd:取消指定的周边查询
		 * @param Id 请求ID
		 */
		RequestManager.getInstance().cancelAroundPoiSearchCmd(search.requestId);
		vars.showProgressBar(search, false);
	}
}
