package com.autonavi.etaproject.atvy;

import java.util.TimerTask;

/**
 * Runs on a Timer thread and reports only by posting message 8. It keeps posting on each run until
 * routeRequestTime is reset to 0.
 */
class TimeoutCheckTask extends TimerTask {
	final AtyMapArround activity;

	TimeoutCheckTask(AtyMapArround _activity) {
		activity = _activity;
	}

	@Override
	public void run() {
		// a pending route request has gone unanswered for more than 30 seconds
		if (activity.routeRequestTime != 0
				&& System.currentTimeMillis() - activity.routeRequestTime > 30000) {
			activity.mainHandler.sendEmptyMessage(8);
		}
	}

}
