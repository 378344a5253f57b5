/*
 * Closes the home activity's update alert first, then asks the system to view the download URL
 * with an ACTION_VIEW intent.
 */
package com.autonavi.etaproject.atvy;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

//打开升级地址
class OpenUpdateUrlListener implements android.view.View.OnClickListener
{
	final AtyTabHome homeActivity;
	
	OpenUpdateUrlListener(
			AtyTabHome homeActivity)
	{
		super();
		this.homeActivity = homeActivity;
	}
	
	@Override
	public void onClick(View v)
	{
		if(homeActivity.alertView != null)
		{
			homeActivity.alertView.dismiss();
		}

		homeActivity.alertView = null;

		// A null or empty URL still closes the alert but starts nothing; any other string is
		// parsed and passed on unchanged.
		if(homeActivity.downloadUrl != null
				&& !homeActivity.downloadUrl.equalsIgnoreCase(""))
		{
			Intent download_intent = new Intent();
			download_intent.setAction("android.intent.action.VIEW");
			download_intent.setData(Uri.parse(homeActivity.downloadUrl));
			homeActivity.startActivity(download_intent);
		}
	}	
}
