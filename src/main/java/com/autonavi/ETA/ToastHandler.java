/*
 * Handler that shows msg.obj as a toast for what value 1, using GpsHelper's shared context; other
 * what values are ignored.
 */
package com.autonavi.ETA;

import android.os.Handler;
import android.os.Message;

class ToastHandler extends Handler {
	final GpsHelper gpsHelper;

	ToastHandler(GpsHelper helper) {
		super();
		gpsHelper = helper;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 1:
			LogUtils.showMessage(GpsHelper._context, msg.obj.toString());
			break;
		}

	}

}
