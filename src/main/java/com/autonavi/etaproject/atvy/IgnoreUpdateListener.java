/*
 * Records the offered latest version as ignored in shared preferences, then closes and forgets the
 * home activity's update alert.
 */
package com.autonavi.etaproject.atvy;

import android.view.View;

import com.autonavi.etaproject.vars;

// 升级对话框的忽略此次监听
class IgnoreUpdateListener implements android.view.View.OnClickListener
{
	final AtyTabHome homeActivity;
	
	IgnoreUpdateListener(
			AtyTabHome homeActivity)
	{
		super();
		this.homeActivity = homeActivity;
	}
	
	@Override
	public void onClick(View v)
	{
		// 设置当前版本忽略升级
		vars.write2SharedPreferences("ignoredUpdateVersion", homeActivity.latestVersion, homeActivity);
		if(homeActivity.alertView != null)
        {
			homeActivity.alertView.dismiss();
        }

		// Cleared even when no dialog was showing, so the field is always null after an ignore.
		homeActivity.alertView = null;
	}	
}
