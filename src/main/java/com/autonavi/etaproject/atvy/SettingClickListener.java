/*
 * Handles clicks for the whole settings screen with one listener, choosing the action by comparing
 * the clicked view against four of the activity's fields and logging any other source.
 */
package com.autonavi.etaproject.atvy;

import android.view.View;

import com.autonavi.etaproject.vars;

// 设置页面的点击监听
class SettingClickListener implements android.view.View.OnClickListener
{
	final AtySetting settingActivity;
	
	SettingClickListener(
			AtySetting settingActivity)
	{
		super();
		this.settingActivity = settingActivity;		
	}	
	
	@Override
	public void onClick(View v) 
	{
		// Views do not override equals, so only the exact field instances match; a null or
		// replaced field falls through to the log.
		if(v.equals(settingActivity.gasolineLabelLayout))
		{
			settingActivity.showGasLabelChooser();
		}
		else if(v.equals(settingActivity.clearCacheLayout))
		{
			settingActivity.showClearCacheDialog();
		}
		else if(v.equals(settingActivity.keepScreenOnCheckBox))
		{
			settingActivity.startGps();
		}
		else if(v.equals(settingActivity.castingCheckBox))
		{
			settingActivity.stopGps();
		}		
		else
		{
			vars.showLog("AtySetting", "Listener has called by unknown object!");
		}
	}	
}
