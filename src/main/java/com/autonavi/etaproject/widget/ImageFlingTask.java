/*
 * AsyncTask that grows a TouchableImageView's frame outward step by step until its width passes a
 * target, then publishes the view's orig values as the last frame. The worker thread computes each
 * frame's left, top, right and bottom, clamps them against the view's fit values, and hands them
 * to the UI thread through SetFrameRunnable. The coordinate fields start at zero, so setLTRB
 * supplies the starting frame before the task runs.
 */
package com.autonavi.etaproject.widget;

import android.os.AsyncTask;

/**
 * 回弹缩放任务执行者
 */
class ImageFlingTask extends AsyncTask<Void, Integer, Void> {
	/**
	 * 封装有当前任务的视图
	 */
	final TouchableImageView imageView;

	/**
	 * 目标宽度
	 */
	private int targetWidth;

	/**
	 * 当前宽度
	 */
	private int currentWidth;

	
	/**
	 * 当前高度
	 */
	private int currentHeight;

	/**
	 * 高宽比
	 */
	private float aspectRatio;

	/**
	 * 每帧 X 方向的步长
	 */
	private float stepX;

	/**
	 * 每帧 Y 方向的步长
	 */
	private float stepY;

	/**
	 * 当前帧的 LTRB 参数
	 */
	private int left;
	private int top;
	private int right;
	private int bottom;

	/**
	 * 基础步长
	 */
	private float step = 8.0f;

	/**
	 * 构造任务
	 * 
	 * @param imageView TouchableImageView
	 * @param targetWidth 目标宽度
	 * @param currentWidth 当前宽度
	 * @param currentHeight 当前高度
	 */
	public ImageFlingTask(
		TouchableImageView imageView,
		int targetWidth,
		int currentWidth,
		int currentHeight
	) {
		this.imageView = imageView;
		this.targetWidth = targetWidth;
		this.currentWidth = currentWidth;
		this.currentHeight = currentHeight;
		this.aspectRatio = (float)(currentHeight) / currentWidth;

		this.stepX = this.step;
		// The vertical step is scaled to match the number of width steps. Width 400 growing to a
		// target of 480 gives (400 - 480) / 8 = -10, so a height of 300 against an imageHeight of
		// 360 gives (300 - 360) / -10 = 6 per side per frame.
		this.stepY = (currentHeight - imageView.imageHeight) / ((float)(currentWidth - targetWidth) / step);
	}

	@Override
	protected Void doInBackground(Void... params) {
		return runFling(params);
	}

	protected Void runFling(Void... params) {
		// 逐帧扩大，直到超过目标宽度
		while (currentWidth <= targetWidth) {
			left = (int)(left - stepX);
			top = (int)(top - stepY);
			right = (int)(right + stepX);
			bottom = (int)(bottom + stepY);
			// Width grows by twice stepX, 16 per frame, because both sides move. From 400 to a
			// target of 480, the loop runs six frames and exits at 496.
			currentWidth = (int)(currentWidth + 2.0f * stepX);

			left = Math.max(left, imageView.fitTop);
			top = Math.max(top, imageView.fitLeft);
			right = Math.min(right, imageView.fitRight);
			bottom = Math.min(bottom, imageView.fitBottom);
			
			// This is called directly on the worker thread; publishFrame posts the frame to the UI
			// thread itself rather than going through publishProgress.
			publishFrame(left, top, right, bottom);

			try {
				Thread.sleep(10);
			}
			catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}

		// 最终的值
		publishFrame(
			imageView.origTop,
			imageView.origLeft,
			imageView.origRight,
			imageView.origBottom
		);

		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		publishFrame(values);
	}

	protected void publishFrame(Integer... values) {
		super.onProgressUpdate(values);

		// Each frame is handed to the activity's UI thread, where SetFrameRunnable applies it with
		// setFrame, since view changes must happen on that thread.
		imageView.activity.runOnUiThread(new SetFrameRunnable(this, values));
	}

	public void setLTRB(
		int l,
		int t,
		int r,
		int b
	) {
		this.left = l;
		this.top = t;
		this.right = r;
		this.bottom = b;
	}
}
