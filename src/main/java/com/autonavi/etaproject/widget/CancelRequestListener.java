/*
 * Click handler that cancels the request identified by resultList.externalRequestId and hides the
 * progress bar. The id is read at click time, not when the listener is built.
 */
package com.autonavi.etaproject.widget;

import android.view.View;

import com.autonavi.etaproject.data.RequestManager;
import com.autonavi.etaproject.vars;

/**
 * 取消请求监听器
 */
class CancelRequestListener implements View.OnClickListener {
	/**
	 * 所属 SearchResultList 的引用
	 */
	final SearchResultList resultList;

	/**
	 * 构造器
	 * 
	 * @param resultList SearchResultList
	 */
	CancelRequestListener(SearchResultList resultList) {
		this.resultList = resultList;
	}

	@Override
	public void onClick(View view) {
		// 取消请求
		RequestManager.getInstance().cancelRequest(resultList.externalRequestId);
		
		// 隐藏进度框
		vars.showProgressBar(resultList.context, false);
	}
}
