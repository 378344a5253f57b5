/*
 * Dismisses and nulls the JourneyView's secondAlertView when the unsupported-device alert is
 * clicked, letting DriveScoreClickListener create a new alert later.
 */
package com.autonavi.etaproject.widget;

import android.view.View;

class UnsupportedAlertListener implements View.OnClickListener{

	final DriveScoreClickListener clickHandler;
	UnsupportedAlertListener(DriveScoreClickListener handler){
		clickHandler=handler;
	}
	@Override
	public void onClick(View view) {
		if(clickHandler.journeyView.secondAlertView!=null)
		{
			clickHandler.journeyView.secondAlertView.dismiss();
			clickHandler.journeyView.secondAlertView=null;
		}
	}

}
