/*
 * Button handler for the "no more data" alert that MoreDataCallback shows on a search result list.
 * It dismisses that alert and clears resultList.alertView.
 */
package com.autonavi.etaproject.widget;

import android.view.View;

/**
 * 无数据提示按钮监听器
 */
class DismissMoreDataAlertListener implements View.OnClickListener {
	/**
	 * 封装的回调的引用
	 */
	final MoreDataCallback moreDataCallback;

	/**
	 * 构造器
	 * 
	 * @param moreDataCallback MoreDataCallback
	 */
	DismissMoreDataAlertListener(MoreDataCallback moreDataCallback) {
		this.moreDataCallback = moreDataCallback;
	}

	@Override
	public void onClick(View view) {
		moreDataCallback.resultList.alertView.dismiss();
		moreDataCallback.resultList.alertView = null;
	}
}
