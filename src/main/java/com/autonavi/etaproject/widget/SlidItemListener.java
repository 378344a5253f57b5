package com.autonavi.etaproject.widget;

import android.view.View;

/**
 * Reports a switch between SlidItem views, with the new view's index.
 */
public abstract interface SlidItemListener {
	/**
	 * 当前 View 改变后回调
	 * 
	 * @param oldView 切换前的 SlidItem
	 * @param newView 切换后的 SlidItem
	 * @param newIndex 切换后的 SlidItem 对应的序号
	 */
	public abstract void onSlidItemChanged(
		View oldView,
		View newView,
		int newIndex
	);
}
