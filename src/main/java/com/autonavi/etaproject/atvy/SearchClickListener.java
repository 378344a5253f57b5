/*
 * On a click, passes the clicked view's tag and the trimmed address text to the host's
 * addDestination. Nothing happens if the view or the address field is null.
 */
package com.autonavi.etaproject.atvy;

import android.view.View;

/**
 * 点击监听
 */
class SearchClickListener 
		 implements View.OnClickListener {
	
	/**
	 * 宿主
	 */
	final AtyMapSearch search;
	
	/**
	 * @param aty 宿主
	 */
	SearchClickListener(AtyMapSearch aty) {
		
		search = aty;
	}
	
	/**
	 * 点击后执行
	 */
	@Override
	public void onClick(View paramView) {
		
		if (paramView != null && search.addressText != null) { // 目的地清单
			
			search.addDestination(paramView.getTag(), search.addressText.getText().toString().trim());
		}
	}
}
