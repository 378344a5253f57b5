/*
 * Closes the drive-record alert when its button is clicked, reaching the activity through the
 * DriveRatingClickListener that built the alert.
 */
package com.autonavi.etaproject.atvy;

import android.view.View;

// 对话框的关闭按钮监听
class AlertDismissListener implements android.view.View.OnClickListener
{
	final DriveRatingClickListener driveRatingListener;
	
	AlertDismissListener(
			DriveRatingClickListener driveRatingListener)
	{
		super();
		this.driveRatingListener = driveRatingListener;
	}
	
	@Override
	public void onClick(View v) 
	{
		if(driveRatingListener.driveRecordActivity.alertView != null)
        {
			driveRatingListener.driveRecordActivity.alertView.dismiss();
			// Nulling the field makes the next unsupported-device click in
			// DriveRatingClickListener build a new alert instead of reusing the dismissed one.
			driveRatingListener.driveRecordActivity.alertView = null;
        }		
	}	
}
