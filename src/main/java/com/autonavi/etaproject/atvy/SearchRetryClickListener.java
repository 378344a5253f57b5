/*
 * Posts message 7 with an empty string to mainHandler, the same code RouteCallback uses for a
 * route failure.
 */
package com.autonavi.etaproject.atvy;

import android.view.View;

class SearchRetryClickListener implements View.OnClickListener {
	final AtyMapArround activity;

	SearchRetryClickListener(AtyMapArround _activity) {
		activity = _activity;
	}

	@Override
	public void onClick(View v) {
		activity.mainHandler.sendMessage(activity.mainHandler.obtainMessage(7, ""));
	}
}
