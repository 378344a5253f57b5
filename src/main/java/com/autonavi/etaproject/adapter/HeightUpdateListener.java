/*
 * On each frame of the row-removal animator, writes the animated int into the shared layout
 * params' height and reapplies them, so the row shrinks toward zero.
 */
package com.autonavi.etaproject.adapter;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener 
{
	final EtaItemHolder holder;
	final ViewGroup.LayoutParams layoutParams;

	HeightUpdateListener(EtaItemHolder holder,
			ViewGroup.LayoutParams layoutParams) 
	{
		this.holder = holder;
		this.layoutParams = layoutParams;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) 
	{
		layoutParams.height = (Integer) animation.getAnimatedValue();
		holder.itemView.setLayoutParams(layoutParams);
	}

}
