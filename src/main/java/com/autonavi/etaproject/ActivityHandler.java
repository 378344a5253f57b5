/*
 * Handler owned by BaseActivity for the delayed GPS stop: message 1, posted by
 * setGpsRunning(false), stops GPS only while the activity can still be reached through the weak
 * reference.
 */
package com.autonavi.etaproject;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class ActivityHandler extends Handler {

	final BaseActivity activity;
	private WeakReference activityRef = null;

	public ActivityHandler(BaseActivity activity, BaseActivity weakref) {
		super();
		this.activity = activity;
		activityRef = new WeakReference(weakref);
	}

	@Override
	public void handleMessage(Message msg) {

		BaseActivity act = (BaseActivity) activityRef.get();
		if (act == null)
			return;

		switch (msg.what) {
		case 1:
			act.stopGps();
			break;
		default:
			break;
		}
	}
}
