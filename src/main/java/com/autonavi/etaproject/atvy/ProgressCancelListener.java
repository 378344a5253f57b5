/*
 * Marks the drive-record activity as stopped through its isStopped flag, then hides the cancelable
 * progress bar through the shared vars helper.
 */
package com.autonavi.etaproject.atvy;

import android.view.View;

import com.autonavi.etaproject.vars;

// 进度条中取消按钮的监听
class ProgressCancelListener implements android.view.View.OnClickListener
{
	final AtyTabDriveRecord driveRecordActivity;
	
	ProgressCancelListener(
			AtyTabDriveRecord driveRecordActivity)
	{
		super();
		this.driveRecordActivity = driveRecordActivity;
	}
	
	@Override
	public void onClick(View v) 
	{
		driveRecordActivity.isStopped = true;
        vars.showProgressBarCanBeCanceled(driveRecordActivity, false, null);		
	}
}
