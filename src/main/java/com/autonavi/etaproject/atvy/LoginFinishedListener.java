/*
 * Reacts to the end of a login attempt on the drive-record screen. Success updates user details,
 * restarts location and refreshes the records. Failure empties the shared history list and
 * notifies the adapter. The user photo is clickable exactly when the login succeeded.
 */
package com.autonavi.etaproject.atvy;

import com.autonavi.etaproject.models.DriveRecordManager;
import com.autonavi.etaproject.models.LoginListener;
import com.autonavi.etaproject.vars;

// 登录完成后的回调
class LoginFinishedListener implements LoginListener
{
	final AtyTabDriveRecord driveRecordActivity;
	
	LoginFinishedListener(
			AtyTabDriveRecord driveRecordActivity)
	{
		super();
		this.driveRecordActivity = driveRecordActivity;
	}
	
	@Override
	public void loginFinished(boolean isSuccess) 
	{
		driveRecordActivity.setUserPhotoClickable(isSuccess);
    	
    	if (isSuccess)
    	{
    		driveRecordActivity.lastLoginUserId = vars.login_userId;
    		
    		// 触发登录完成的处理
    		driveRecordActivity.handler.sendMessage(driveRecordActivity.handler.obtainMessage(3));
    		driveRecordActivity.recordListView.setUserName();
    		
    		// The photo is loaded through the activity only when no bitmap is held yet.
    		if (driveRecordActivity.userPhotoBitmap == null)
    		{
    			driveRecordActivity.recordListView.setUserPhoto(driveRecordActivity);
    		}
    		
    		// 恢复定位
    		driveRecordActivity.startGps();
    		
    		// 登录后刷新记录
    		driveRecordActivity.refreshRecords();
    	}
    	else
    	{
    		// 未登录，清空历史记录
    		DriveRecordManager.getInstance().clearHistoryList();
    		// The history is cleared even when there is no adapter; the adapter is notified only
    		// when it exists.
    		if(driveRecordActivity.recordAdapter != null)
    		{
    			driveRecordActivity.recordAdapter.notifyDataSetChanged();
    		}
    	}		
	}	
}
