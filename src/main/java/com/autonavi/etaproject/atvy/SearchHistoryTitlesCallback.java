/*
 * Fills the host's suggestion adapter with saved search titles from the cursor and attaches it
 * with setAdapter flags true and true, where the filter callback passes false and true. A query
 * error only shows a debug message.
 */
package com.autonavi.etaproject.atvy;

import android.database.Cursor;

import com.autonavi.etaproject.callbacks.CursorCallback;
import com.autonavi.etaproject.entitys.SearchItme;
import com.autonavi.etaproject.vars;

import java.util.List;

/**
 * 查询历史标题回调
 */
class SearchHistoryTitlesCallback implements CursorCallback {
	
	/**
	 * 宿主
	 */
	final AtyMapSearch search;
	
	/**
	 * @param aty 宿主
	 */
	SearchHistoryTitlesCallback(AtyMapSearch aty) {
		
		search = aty;
	}

	@Override
	public void getCursor(Cursor cursor, Exception e) {
		
		if (e == null) {
			
			List<String> itemTitles = SearchItme.getItemTitles(cursor);
			
			search.suggestAdapter.setItems(itemTitles);
			search.searchBar.setAdapter(search.suggestAdapter, true, true);

		} else {
			
			vars.showDebugMessage(search, "query error >" + e.toString());
		}
	}
}
