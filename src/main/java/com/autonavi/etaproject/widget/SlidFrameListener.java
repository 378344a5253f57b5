package com.autonavi.etaproject.widget;

import android.widget.FrameLayout;

/**
 * Touch callbacks for sliding layouts; the gesture listener passes distanceY as scrollDY, which is
 * positive when the finger moves up.
 */
public abstract interface SlidFrameListener {
	/**
	 * 当前触摸的布局改变时的回调
	 * 
	 * @param layout 可以滑动的父容器布局
	 * @param touchY 按下时触屏的坐标
	 */
	public abstract void onActivityFrameChanged(
		FrameLayout layout,
		float touchY
	);

	/**
	 * 松手时的回调
	 * 
	 * @param layout 可以滑动的父容器布局
	 * @param isScrollDown true:往下滑;false:往上滑
	 */
	public abstract void doLoosen(
		FrameLayout layout,
		boolean isScrollDown
	);

	/**
	 * 滑动时的数据回调
	 * 
	 * @param layout 可以滑动的父容器布局
	 * @param scrollDY 滑动的 Y 轴的偏移量
	 */
	public abstract void doScroll(
		FrameLayout layout,
		float scrollDY
	);
}
