/*
 * Button handler for the alert that TrafficBoardClickListener creates when no traffic data exists.
 * Dismissing and nulling weatherHead.alertView lets the next failed click build and show a new
 * alert, and the null check makes repeated clicks harmless.
 */
package com.autonavi.etaproject.widget;

import android.view.View;

/**
 * 无路况数据的警告弹框的按钮监听器
 */
class DismissTrafficAlertListener implements View.OnClickListener {
	/**
	 * 封装的按钮监听器
	 */
	final TrafficBoardClickListener clickListener;

	/**
	 * 构造器
	 * 
	 * @param clickListener TrafficBoardClickListener
	 */
	DismissTrafficAlertListener(TrafficBoardClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onClick(View view) {
		if (clickListener.weatherHead.alertView != null) {
			clickListener.weatherHead.alertView.dismiss();
			clickListener.weatherHead.alertView = null;
		}
	}
}
