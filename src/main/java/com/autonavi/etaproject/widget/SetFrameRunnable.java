package com.autonavi.etaproject.widget;

/**
 * Applies one frame on the UI thread; values must hold at least four entries, in the order left,
 * top, right, bottom.
 */
class SetFrameRunnable implements Runnable {
	/**
	 * 要设置的 LTRB 坐标值
	 */
	final Integer[] values;

	/**
	 * 封装的任务
	 */
	final ImageFlingTask task;

	/**
	 * 构造器
	 * 
	 * @param task ImageFlingTask
	 * @param values 要设置的 LTRB 坐标值
	 */
	SetFrameRunnable(ImageFlingTask task, Integer[] values) {
		this.task = task;
		this.values = values;
	}

	@Override
	public void run() {
		int l = values[0];
		int t = values[1];
		int r = values[2];
		int b = values[3];

		task.imageView.setFrame(l, t, r, b);
	}
}
