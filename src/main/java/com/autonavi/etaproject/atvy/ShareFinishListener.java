/*
 * Finishes the SMS share activity when the bound view is clicked.
 */
package com.autonavi.etaproject.atvy;

import android.view.View;

// 分享界面关闭
class ShareFinishListener implements android.view.View.OnClickListener
{
	final AtySmsShare shareActivity;
	
	ShareFinishListener(
			AtySmsShare shareActivity)
	{
		super();
		this.shareActivity = shareActivity;		
	}	
	
	@Override
	public void onClick(View v) 
	{
		shareActivity.finish();
	}	
}
