/*
 * Opens the personal settings screen with request code 0x001 (1), so the drive-record activity
 * gets the outcome back through its activity-result callback.
 */
package com.autonavi.etaproject.atvy;

import android.content.Intent;
import android.view.View;

// 跳转到个人设置页面的点击监听
class OpenPersonSettingListener implements android.view.View.OnClickListener
{
	final AtyTabDriveRecord driveRecordActivity;
	
	OpenPersonSettingListener(
			AtyTabDriveRecord driveRecordActivity)
	{
		super();
		this.driveRecordActivity = driveRecordActivity;
	}
	
	@Override
	public void onClick(View v) 
	{
		Intent userSetting = new Intent();
        userSetting.setClass(driveRecordActivity.getApplicationContext(), AtyPersonSetting.class);
        driveRecordActivity.startActivityForResult(userSetting, 0x001);		
	}
}
