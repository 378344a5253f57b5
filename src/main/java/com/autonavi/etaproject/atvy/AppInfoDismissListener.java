/*
 * Dismisses the app-info activity's update dialog on click and drops the reference; a click while
 * the field is already null does nothing.
 */
package com.autonavi.etaproject.atvy;

import android.view.View;

// 对话框的关闭按钮监听
class AppInfoDismissListener implements android.view.View.OnClickListener
{
	final AtyAppInfo appInfoActivity;
	
	AppInfoDismissListener(
			AtyAppInfo appInfoActivity)
	{
		super();
		this.appInfoActivity = appInfoActivity;
	}
	
	@Override
	public void onClick(View v)
	{
		if(appInfoActivity.updateDialog != null)
        {
			appInfoActivity.updateDialog.dismiss();
			appInfoActivity.updateDialog = null;
        }		
	}	
}
