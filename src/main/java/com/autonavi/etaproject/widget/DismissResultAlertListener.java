/*
 * Closes the SearchResultList's current alert and clears the field. The field must be non-null on
 * click, because it is dereferenced without a check.
 */
package com.autonavi.etaproject.widget;

import android.view.View;

/**
 * 隐藏搜索提示弹框监听器
 */
class DismissResultAlertListener implements View.OnClickListener {
	/**
	 * 所属 SearchResultList 的引用
	 */
	final SearchResultList resultList;

	/**
	 * 构造器
	 * 
	 * @param resultList SearchResultList
	 */
	DismissResultAlertListener(SearchResultList resultList) {
		this.resultList = resultList;
	}

	@Override
	public void onClick(View view) {
		// 隐藏弹框
		resultList.alertView.dismiss();
		resultList.alertView = null;
	}
}
