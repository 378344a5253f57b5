/*
 * Opens the free-driving map screen when CommonUtils says the device supports drive rating, and
 * otherwise shows a one-button "not supported" alert on the drive-record activity.
 */
package com.autonavi.etaproject.atvy;

import android.content.Intent;
import android.view.View;

import com.autonavi.etaproject.data.CommonUtils;
import com.autonavi.etaproject.widget.AlertView;

// 自由行记录按钮监听
class DriveRatingClickListener implements android.view.View.OnClickListener
{
	final AtyTabDriveRecord driveRecordActivity;
	
	DriveRatingClickListener(
			AtyTabDriveRecord driveRecordActivity)
	{
		super();
		this.driveRecordActivity = driveRecordActivity;
	}
	
	@Override
	public void onClick(View v) 
	{
        // 当前机型是否支持驾驶评分
        if(CommonUtils.isSupportDriveRating(driveRecordActivity.getApplicationContext()))
        {
        	// 启动自由行记录界面
        	Intent reportIntent = new Intent(driveRecordActivity.getApplicationContext(), AtyMapFreeDriving.class);
        	driveRecordActivity.startActivity(reportIntent);
        }
        else
        {
        	// 弹出提示
        	if (driveRecordActivity.alertView == null)
            {
            	// The alert is built only when the field is empty and is then kept on the
            	// activity; AlertDismissListener gets this listener so it can reach the activity,
            	// then dismisses the alert and nulls the field, so the next click builds a new
            	// alert.
            	driveRecordActivity.alertView = new AlertView(
            			driveRecordActivity,
            			null, 
            			"对不起，\n当前机型不支持该功能！", 
            			"知道了", 
            			new AlertDismissListener(this),
            			null, 
            			null, 
            			null, 
            			null, 
            			true, 
            			0.9f);
            }
            // Runs on every unsupported click, whether the alert was just built or reused.
            driveRecordActivity.alertView.show();
        }		
	}
}
