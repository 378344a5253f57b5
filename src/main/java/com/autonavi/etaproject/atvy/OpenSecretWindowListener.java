/*
 * Starts the secretWindow activity from the home activity on click, passing no extras and
 * expecting no result.
 */
package com.autonavi.etaproject.atvy;

import android.content.Intent;
import android.view.View;

// 打开secretWindow页面
class OpenSecretWindowListener implements android.view.View.OnClickListener
{
	final AtyTabHome homeActivity;
	
	OpenSecretWindowListener(AtyTabHome homeActivity)
	{
		super();
		this.homeActivity = homeActivity;
	}
	
	@Override
	public void onClick(View arg0)
	{
		Intent targetIntent = new Intent(homeActivity, secretWindow.class);
		homeActivity.startActivity(targetIntent);
	}
	
}
