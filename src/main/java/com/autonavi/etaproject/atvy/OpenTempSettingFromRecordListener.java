/*
 * Starts AtyTempLoadSetting from the drive-record activity on click, without extras or a result;
 * OpenTempSettingListener does the same from the nearby tab.
 */
package com.autonavi.etaproject.atvy;

import android.content.Intent;
import android.view.View;

// 打开AtyTempLoadSetting页面的点击监听
class OpenTempSettingFromRecordListener implements android.view.View.OnClickListener
{
	final AtyTabDriveRecord driveRecordActivity;
	
	OpenTempSettingFromRecordListener(
			AtyTabDriveRecord driveRecordActivity)
	{
		super();
		this.driveRecordActivity = driveRecordActivity;
	}
	
	@Override
	public void onClick(View v)
	{
		Intent tepSettingIntent = new Intent(driveRecordActivity, AtyTempLoadSetting.class);
    	driveRecordActivity.startActivity(tepSettingIntent);
	}	
}
