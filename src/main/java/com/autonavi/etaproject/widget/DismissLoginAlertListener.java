/*
 * Button handler for the journey view's single alert. It dismisses the alert and nulls the field,
 * and JourneyMessageHandler builds an alert only while that field is null, so a fresh one is built
 * next time.
 */
package com.autonavi.etaproject.widget;

import android.view.View;

/**
 * Toast显示的指定文字的弹框的按钮监听器
 */
class DismissLoginAlertListener implements View.OnClickListener {
	/**
	 * 所属 JourneyMessageHandler 的引用
	 */
	final JourneyMessageHandler handler;

	/**
	 * 构造
	 * 
	 * @param handler JourneyMessageHandler
	 */
	DismissLoginAlertListener(JourneyMessageHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View view) {
		if (handler.journeyView.alertView != null) {
			handler.journeyView.alertView.dismiss();
			handler.journeyView.alertView = null;
		}
	}
}
