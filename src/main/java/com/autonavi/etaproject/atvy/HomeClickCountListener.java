/*
 * Counts clicks on the home screen. Only the first click of a burst schedules message 15 one
 * second later; while clickTimerScheduled stays true, further clicks only raise the count.
 */
package com.autonavi.etaproject.atvy;

import android.view.View;

//首页点击计数的监听
class HomeClickCountListener implements android.view.View.OnClickListener
{
	final AtyTabHome homeActivity;
	
	HomeClickCountListener(
			AtyTabHome homeActivity)
	{
		super();
		this.homeActivity = homeActivity;
	}
	
	@Override
	public void onClick(View v)
	{
		// 增加计数值
		homeActivity.clickCount++;
		if(false == homeActivity.clickTimerScheduled)
		{
			homeActivity.clickTimerScheduled = true;
			
			homeActivity.mainHandler.sendEmptyMessageDelayed(15, 1000);
		}
	}	
}
