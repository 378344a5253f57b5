/*
 * Cancel button of the GPS prompt: it marks the GPS setting as ignored on the application, closes
 * and clears the activity's dialog, then calls its onGpsDeclined hook.
 */
package com.autonavi.etaproject;

import android.view.View;

class CancelGpsClickListener implements View.OnClickListener {
	final BaseActivity activity;
	
	CancelGpsClickListener(BaseActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View paramView) {
		((baseApplication) activity.getApplication()).setIgnoreGPSSetting(true);
		if (activity.gpsDialog != null && activity.gpsDialog.isShowing()) {
			activity.gpsDialog.dismiss();
			activity.gpsDialog = null;
		}
		activity.onGpsDeclined();
	}

}
