/*
 * Hides the home cover layer, stretches the list to fill its parent and then shows the soft
 * keyboard.
 */
package com.autonavi.etaproject.atvy;

import android.view.View;
import android.widget.RelativeLayout;

import com.autonavi.etaproject.data.CommonUtils;

//首页隐藏遮盖层并显示输入法
class ShowSearchInputListener implements android.view.View.OnClickListener
{
	final AtyTabHome homeActivity;
	
	ShowSearchInputListener(AtyTabHome homeActivity)
	{
		super();
		this.homeActivity = homeActivity;
	}
	
	@Override
	public void onClick(View v)
	{
		// 展示软键盘
		homeActivity.coverLayout.setVisibility(View.GONE);
		// The new parameters replace the list's existing RelativeLayout rules, so the list fills
		// the whole parent once the cover is gone.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 
				RelativeLayout.LayoutParams.MATCH_PARENT);
		homeActivity.listView.setLayoutParams(params);
		
		CommonUtils.showInputMethod(homeActivity);		
	}	
}
