/*
 * On click, cancels the around-POI search whose id is held in the activity's searchRequestId, then
 * hides the progress bar and closes the activity.
 */
package com.autonavi.etaproject.atvy;

import android.view.View;

import com.autonavi.etaproject.data.RequestManager;
import com.autonavi.etaproject.vars;

class CancelSearchClickListener implements View.OnClickListener {
	final AtyMapArround activity;

	CancelSearchClickListener(AtyMapArround _activity) {
		activity = _activity;
	}

	@Override
	public void onClick(View v) {
		RequestManager.getInstance().cancelAroundPoiSearchCmd(
				activity.searchRequestId);
		vars.showProgressBar(activity, false);
		activity.finish();
	}
}
