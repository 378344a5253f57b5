/*
 * CircleShadeTask posts this after each blurScale update; it invalidates the CircleView on the UI
 * thread so the new scale is drawn.
 */
package com.autonavi.etaproject.widget;

/**
 * 刷新显示进度
 */
class ShadeProgressRunnable implements Runnable {
	/**
	 * 所属的阴影任务
	 */
	final CircleShadeTask task;

	/**
	 * 构造器
	 * 
	 * @param task CircleShadeTask
	 */
	ShadeProgressRunnable(CircleShadeTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.circleView.invalidate();
	}
}
