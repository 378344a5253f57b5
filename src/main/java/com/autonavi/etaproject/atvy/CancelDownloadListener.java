/*
 * Handles a cancel on the home screen's download prompt by closing the alert, cancelling the
 * download notification, stopping BaseExamineService and finishing the activity, in that order.
 */
package com.autonavi.etaproject.atvy;

import android.content.Intent;
import android.view.View;

import com.autonavi.etaproject.data.UpdateHelper;
import com.autonavi.etaproject.services.BaseExamineService;

// 取消下载安装包
class CancelDownloadListener implements android.view.View.OnClickListener
{
	final AtyTabHome homeActivity;
	
	CancelDownloadListener(
			AtyTabHome homeActivity)
	{
		super();
		this.homeActivity = homeActivity;
	}	
	
	@Override
	public void onClick(View v) 
	{
		if(homeActivity.alertView != null)
        {
			homeActivity.alertView.dismiss();
        }

		// Cleared even when no dialog existed, so no stale reference is left when the activity
		// finishes below.
		homeActivity.alertView = null; 

		// 结束下载通知
		UpdateHelper.getInstance().cancelDownloadNotification(homeActivity.getApplicationContext());
        
		// 停止后台任务并退出Activity
		Intent stopIntent = new Intent(homeActivity.getApplicationContext(), BaseExamineService.class);
		homeActivity.stopService(stopIntent);
		
        homeActivity.finish();
	}	
}
