/*
 * Ends the home screen's refresh state when run by calling stopRefreshing(true) on the activity.
 */
package com.autonavi.etaproject.atvy;

//停止刷新任务
class HomeRefreshRunnable implements Runnable
{
	final AtyTabHome homeActivity;
	
	HomeRefreshRunnable(AtyTabHome homeActivity)
	{
		super();
		this.homeActivity = homeActivity;
	}
	
	@Override
	public void run()
	{
		homeActivity.stopRefreshing(true);
	}
	
}
