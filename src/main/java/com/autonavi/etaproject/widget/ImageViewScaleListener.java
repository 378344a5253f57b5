package com.autonavi.etaproject.widget;

/**
 * ImageView 的缩放监听
 */
public abstract interface ImageViewScaleListener {
	/**
	 * ImageView 缩放时回调的最终的位置和尺寸
	 */
	public abstract void onImageViewScaled(
		int left,
		int top,
		int right,
		int bottom
	);
}
