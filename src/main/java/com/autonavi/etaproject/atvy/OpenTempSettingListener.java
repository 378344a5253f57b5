/*
 * Starts AtyTempLoadSetting from the nearby tab activity on click, passing no extras and expecting
 * no result back.
 */
package com.autonavi.etaproject.atvy;

import android.content.Intent;
import android.view.View;

// 打开AtyTempLoadSetting页面的点击监听
class OpenTempSettingListener implements android.view.View.OnClickListener
{
	final AtyTabArround tabArroundActivity;
	
	OpenTempSettingListener(
			AtyTabArround tabArroundActivity)
	{
		super();
		this.tabArroundActivity = tabArroundActivity;
	}
	
	@Override
	public void onClick(View v)
	{
		Intent tepSettingIntent = new Intent(tabArroundActivity, AtyTempLoadSetting.class);
    	tabArroundActivity.startActivity(tepSettingIntent);
	}	
}
