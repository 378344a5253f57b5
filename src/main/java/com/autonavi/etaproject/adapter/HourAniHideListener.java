/*
 * Hides the hour overlay text when its roll-out animation ends. It is attached to the overlay's
 * slide in the hour-minute digit change, and only the end callback acts.
 */
package com.autonavi.etaproject.adapter;

import android.animation.Animator;
import android.view.View;

class HourAniHideListener implements Animator.AnimatorListener 
{
	final EtaItemHolder holder;

	HourAniHideListener(EtaItemHolder holder) 
	{
		this.holder = holder;
	}

	@Override
	public void onAnimationCancel(Animator animation) 
	{
	}

	@Override
	public void onAnimationEnd(Animator animation) 
	{
		holder.leftHourAniText.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animator animation) 
	{
	}

	@Override
	public void onAnimationStart(Animator animation) 
	{
	}

}
