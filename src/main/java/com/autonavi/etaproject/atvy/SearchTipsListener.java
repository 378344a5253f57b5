/*
 * Turns input tip results into their names, passes them to the host's suggestion adapter and
 * attaches it to the search bar. A null list detaches the adapter instead. Nothing happens while
 * the adapter or the bar is null.
 */
package com.autonavi.etaproject.atvy;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入提示监听
 */
class SearchTipsListener implements Inputtips.InputtipsListener {
	
	/**
	 * 宿主
	 */
	final AtyMapSearch search;

	/**
	 * @param aty 宿主
	 */
	SearchTipsListener(AtyMapSearch aty) {
		
		search = aty;
	}
	
	@Override
	public void onGetInputtips(List<Tip> tipList, int rCode) {
		
		if (search.suggestAdapter != null && search.searchBar != null) {
			
			if (tipList != null) {// 有提示结果
				
				List<String> listString = new ArrayList<String>();
				// Only each tip's name is kept, in the order returned.
				for (int i = 0; i < tipList.size(); i++) {
					listString.add(tipList.get(i).getName());
				}
				search.suggestAdapter.addItems(listString);
				search.searchBar.setAdapter(search.suggestAdapter, false, false);
			} else {
				search.searchBar.setAdapter(null, false, false);
			}
		}
	}
}
