/*
 * Cancel button handler for the cancelable progress dialog that JourneyMessageHandler opens on
 * message 2. It removes the drive record callback registered under the journey view's trackId,
 * then closes that dialog.
 */
package com.autonavi.etaproject.widget;

import android.view.View;

import com.autonavi.etaproject.models.DriveRecordManager;
import com.autonavi.etaproject.vars;

/**
 * 进度框取消按钮监听器
 */
class CancelProgressClickListener implements View.OnClickListener {
	/**
	 * 封装有进度取消点击的引用
	 */
	final JourneyMessageHandler handler;

	/**
	 * 构造器
	 * 
	 * @param handler JourneyMessageHandler
	 */
	CancelProgressClickListener(JourneyMessageHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View view) {
		// 移除回调
		DriveRecordManager.getInstance().removeCallback(handler.journeyView.trackId);
		
		// 关闭进度条
		vars.showProgressBarCanBeCanceled(handler.journeyView.context, false, null);
	}
}
