/*
 * When the collapse animation ends, fixes the row height at 0 and undoes the INVISIBLE set by
 * removeWithAnimation. It then removes the holder's item from the adapter's items list and
 * notifies the adapter, so the list redraws without that row.
 */
package com.autonavi.etaproject.adapter;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

class RemoveItemAnimatorListener implements Animator.AnimatorListener 
{

	final EtaItemHolder holder;
	final ViewGroup.LayoutParams layoutParams;

	RemoveItemAnimatorListener(EtaItemHolder holder,
			ViewGroup.LayoutParams layoutParams) 
	{
		this.holder = holder;
		this.layoutParams = layoutParams;
	}

	@Override
	public void onAnimationCancel(Animator animation) 
	{
	}

	@Override
	public void onAnimationEnd(Animator animation) 
	{
		layoutParams.height = 0;
		holder.itemView.setLayoutParams(layoutParams);
		holder.itemView.setVisibility(View.VISIBLE);
		holder.adapter.items.remove(holder.etaItem);
		holder.adapter.notifyDataSetChanged();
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
