package com.autonavi.etaproject.data;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Brings a finished RequestTask back to the UI thread: msg.obj is the task, arg1 is 1 on success.
 */
class RequestFinishedHandler extends Handler {
	private final RequestManager manager;

	/**
	 * Bound to the main looper, because the first RequestManager.getInstance may run on any
	 * thread. The around-search callback is the manager itself and gets no messages here.
	 */
	RequestFinishedHandler(RequestManager manager, AroundSearchCallback callback) {
		super(Looper.getMainLooper());
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		manager.notifyRequestFinished(msg.arg1 == 1, (RequestTask) msg.obj);
	}
}
