/*
 * CircleShadeTask posts this after the sweep ends and shadeShown is cleared; invalidating on the
 * UI thread redraws the circle in its final state.
 */
package com.autonavi.etaproject.widget;

/**
 * 阴影结束后刷新视图
 */
class ShadeEndRunnable implements Runnable {
	/**
	 * 所属的阴影任务
	 */
	final CircleShadeTask task;

	/**
	 * 构造器
	 * 
	 * @param task CircleShadeTask
	 */
	ShadeEndRunnable(CircleShadeTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.circleView.invalidate();
	}
}
