/*
 * Each timer run sends message 1 to the nearby tab's handler, so the work runs on the handler's
 * thread and not the timer thread.
 */
package com.autonavi.etaproject.atvy;

import java.util.TimerTask;

// 附近页面的定时任务
class TabArroundRefreshTask extends TimerTask 
{
	final AtyTabArround tabArroundActivity;
	
	TabArroundRefreshTask(
			AtyTabArround tabArroundActivity)
	{
		super();
		this.tabArroundActivity = tabArroundActivity;
	}
	
	@Override
	public void run() 
	{
		//stop gps service
		tabArroundActivity.handler6.sendEmptyMessage(1);
	}		
}
