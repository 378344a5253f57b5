/*
 * Animator listener that acts only when an animation ends: it resets the animated view's
 * translation to zero and hides the view with GONE. The start, cancel and repeat callbacks do
 * nothing.
 */
package com.autonavi.etaproject.widget;

import android.animation.Animator;
import android.view.View;

/**
 * 动画结束后隐藏指定视图的监听
 */
class HideViewAnimatorListener implements Animator.AnimatorListener {
	/**
	 * 封装有行程列表的视图
	 */
	final DriveRecordListView listView;

	/**
	 * 封装当前的动画视图
	 */
	final View view;

	/**
	 * 构造器
	 * 
	 * @param listView DriveRecordListView
	 * @param view 当前的动画视图
	 */
	HideViewAnimatorListener(
		DriveRecordListView listView,
		View view
	) {
		this.listView = listView;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// 重置偏移量并隐藏
		view.setTranslationX(0);
		view.setTranslationY(0);
		// Translation is reset before hiding so that, when the view is made visible again, it
		// appears at its layout position rather than where the animation left it.
		view.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}
