/*
 * Touch listener that, on every touch event it receives, asks the search bar's listener for a
 * keyboard on the edit field with voice input off. Nothing happens if either the listener or the
 * field is null.
 */
package com.autonavi.etaproject.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * 搜索栏的触摸监听
 */
class SearchBarTouchListener implements View.OnTouchListener {
	/**
	 * 所属 SearchBar 的引用
	 */
	final SearchBar searchBar;

	/**
	 * 构造器
	 * 
	 * @param searchBar SearchBar
	 */
	SearchBarTouchListener(SearchBar searchBar) {
		this.searchBar = searchBar;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if ((searchBar.listener != null) && (searchBar.searchEdit != null)) {
			searchBar.listener.onRequireKeybord(searchBar.searchEdit, false);
		}
		
		// Returning false leaves the event unconsumed, so the view still handles the touch
		// normally.
		return false;
	}
}
