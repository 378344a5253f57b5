/*
 * Restores the floating date-and-times views once an animation finishes by hiding the animated
 * copy and moving the original back; the cancel, repeat and start callbacks do nothing.
 */
package com.autonavi.etaproject.atvy;

import android.animation.Animator;
import android.view.View;

// 动画结束后的回调
class AnimatorEndListener implements android.animation.Animator.AnimatorListener
{
	final AtyTabDriveRecord driveRecordActivity;
	
	AnimatorEndListener(
			AtyTabDriveRecord driveRecordActivity)
	{
		super();
		this.driveRecordActivity = driveRecordActivity;
	}
	
	@Override
	public void onAnimationCancel(android.animation.Animator animation) 
	{
		
	}

	@Override
	public void onAnimationEnd(android.animation.Animator animation) 
	{
		// 动画结束，隐藏动画视图并复位位置
		driveRecordActivity.floatingDateAndTimesAnim.setVisibility(View.INVISIBLE);
		// Zeroing both translations puts the view back at its laid-out position, whatever offsets
		// were applied before.
		driveRecordActivity.floatingDateAndTimes.setTranslationX(0);
		driveRecordActivity.floatingDateAndTimes.setTranslationY(0);
	}

	@Override
	public void onAnimationRepeat(android.animation.Animator animation)
	{
		
	}

	@Override
	public void onAnimationStart(android.animation.Animator animation)
	{
		
	}		
}
