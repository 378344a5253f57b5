/*
 * Loads saved search titles from the query cursor into the host's suggestion adapter. It then
 * attaches the adapter to the search bar with flags false and true; a query error only shows a
 * debug message.
 */
package com.autonavi.etaproject.atvy;

import android.database.Cursor;

import com.autonavi.etaproject.callbacks.CursorCallback;
import com.autonavi.etaproject.entitys.SearchItme;
import com.autonavi.etaproject.vars;

import java.util.List;

/**
 * 查询历史过滤回调
 */
class SearchHistoryFilterCallback implements CursorCallback {
	
	/**
	 * 宿主
	 */
	final AtyMapSearch search;
	
	/**
	 * @param aty 宿主
	 */
	SearchHistoryFilterCallback(AtyMapSearch aty) {
		
		search = aty;
	}

	@Override
	public void getCursor(Cursor cursor, Exception e) {
	
		if (e == null) {
			
			List<String> itemTitles = SearchItme.getItemTitles(cursor);
			
			search.suggestAdapter.setItems(itemTitles);
			search.searchBar.setAdapter(search.suggestAdapter, false, true);
		} else {

			vars.showDebugMessage(search, "query error >" + e.toString());
		}
	}
}
