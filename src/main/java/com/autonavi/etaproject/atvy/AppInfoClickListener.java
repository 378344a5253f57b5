/*
 * Click listener that forwards every click on its view to the host activity's startGps, and keeps
 * no state besides that host.
 */
package com.autonavi.etaproject.atvy;

import android.view.View;

/**
 * 应用信息点击监听
 */
class AppInfoClickListener implements android.view.View.OnClickListener {
	
	/**
	 * 宿主
	 */
	final AtyAppInfo appInfo;
	
	/**
	 * @param aty 宿主
	 */
	AppInfoClickListener(AtyAppInfo aty) {
		
		appInfo = aty;
	}
	
	/**
	 * 点击下执行
	 */
	@Override
	public void onClick(View paramView) {
		
		appInfo.startGps();
	}
}
