/*
 * Each click posts message 5, with an empty string as its object, to the home activity's main
 * handler, which does the actual handling.
 */
package com.autonavi.etaproject.atvy;

import android.view.View;

//首页的点击监听，向主handler发送消息
class SendMessageClickListener implements android.view.View.OnClickListener
{
	final AtyTabHome homeActivity;
	
	SendMessageClickListener(
			AtyTabHome homeActivity)
	{
		super();
		this.homeActivity = homeActivity;
	}
	
	@Override
	public void onClick(View v)
	{
		homeActivity.mainHandler.sendMessage(homeActivity.mainHandler.obtainMessage(5, ""));
	}	
}
