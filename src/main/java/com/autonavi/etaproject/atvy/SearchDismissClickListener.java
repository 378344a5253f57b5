/*
 * Dismisses the host's alert dialog if one exists and clears the reference. A repeated click then
 * finds null and does nothing.
 */
package com.autonavi.etaproject.atvy;

import android.view.View;

/**
 * 关闭对话框监听
 */
class SearchDismissClickListener implements android.view.View.OnClickListener {
	
	/**
	 * 宿主
	 */
	final AtyMapSearch search;
	
	/**
	 * @param aty 宿主
	 */
	SearchDismissClickListener(AtyMapSearch aty) {
		
		search = aty;
	}
	
	/**
	 * 点击后执行
	 */
	@Override
	public void onClick(View paramView) {
		
		if (search.alertDialog != null) {
			
			search.alertDialog.dismiss();
			search.alertDialog = null;
		}
	}
}
