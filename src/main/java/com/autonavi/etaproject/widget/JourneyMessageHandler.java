/*
 * Handler callback that turns JourneyView message codes into UI. Code 2 opens a cancelable
 * progress dialog, 1048576 shows a re-login alert, and 1048577 shows the text carried in msg.obj.
 * The view keeps one alertView, which is built only while that field is null; the button listeners
 * attached here null it again when pressed.
 */
package com.autonavi.etaproject.widget;

import android.os.Handler;
import android.os.Message;

import com.autonavi.etaproject.vars;

/**
 * 消息监听处理
 */
class JourneyMessageHandler implements Handler.Callback {
	/**
	 * 当前视图的引用
	 */
	final JourneyView journeyView;

	/**
	 * 构造器
	 * 
	 * @param view JourneyView
	 */
	JourneyMessageHandler(JourneyView view) {
		this.journeyView = view;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			vars.showProgressBarCanBeCanceled(journeyView.context, true, new CancelProgressClickListener(JourneyMessageHandler.this));
			break;

		case 1048576:
			// An existing alert is reused as is, so whichever alert was built first keeps being
			// shown until a listener nulls the field.
			if (journeyView.alertView == null) {
				journeyView.alertView = new AlertView(
						journeyView.context, 
						null,
						"登录会话已过期,请重新登录", 
						"重新登录", 
						new ReLoginClickListener(JourneyMessageHandler.this),
						null, 
						null, 
						null, 
						null,
						true,
						0.90f);
			}

			journeyView.alertView.show();
			break;

		case 1048577:
			// Null or empty text shows nothing.
			if ((msg.obj != null) && (!msg.obj.toString().equalsIgnoreCase(""))) {
				if (journeyView.alertView == null) {
					journeyView.alertView = new AlertView(
							journeyView.context, 
							null, 
							msg.obj.toString(),
							"知道了", 
							new DismissLoginAlertListener(JourneyMessageHandler.this),
							null, 
							null, 
							null, 
							null,
							true,
							0.90f);
				}

				journeyView.alertView.show();
			}
			break;

		default:
			break;
		}

		// Returning false lets the owning Handler's own handleMessage run as well.
		return false;
	}
}
