/*
 * Settings button of the GPS prompt: it closes and clears the activity's dialog, then calls
 * CommonUtils.openGPS. Unlike the cancel button, it does not call onGpsDeclined.
 */
package com.autonavi.etaproject;

import android.view.View;

import com.autonavi.etaproject.data.CommonUtils;

class GpsSettingClickListener implements View.OnClickListener{
	final BaseActivity activity;
	
	GpsSettingClickListener(BaseActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View paramView) {
		if (activity.gpsDialog != null && activity.gpsDialog.isShowing()) {
			activity.gpsDialog.dismiss();
			activity.gpsDialog = null;
		}
		CommonUtils.openGPS(activity);
	}
}
