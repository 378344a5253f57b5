/*
 * Gesture listener that drives a SlidFramLayout. A down event marks this layout as the shared
 * active one, records the start Y and resets per-gesture flags. The first fling of a gesture
 * reports release and its direction. Scrolls are forwarded only while the layout's disabled flag
 * is false.
 */
package com.autonavi.etaproject.widget;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 滑动处理器
 */
class SlidFrameGestureListener extends GestureDetector.SimpleOnGestureListener {
	/**
	 * 封装有滑动处理的 SlidFramLayout 的引用
	 */
	final SlidFramLayout layout;

	/**
	 * 构造器
	 * 
	 * @param layout SlidFramLayout
	 */
	SlidFrameGestureListener(SlidFramLayout layout) {
		this.layout = layout;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		SlidFramLayout.activit = layout;
		// Scrolling starts locked on every touch, so forwarding in onScroll needs disabled to be
		// set false outside this class.
		layout.disabled = true;
		layout.touchStartY = e.getRawY();
		layout.loosened = false;
		
		if (layout.scrollListener != null) {
			layout.scrollListener.onActivityFrameChanged(layout, layout.touchStartY);
		}
		
		return super.onDown(e);
	}

	@Override
	public boolean onFling(
		MotionEvent e1,
		MotionEvent e2,
		float velocityX,
		float velocityY
	) {
		if (!layout.loosened) {
			layout.loosened = true;
			// Direction is judged from the two events' Y: ending lower than the start counts as
			// scrolling down. The loosened flag limits this to one call per gesture.
			layout.scrollListener.doLoosen(layout, e1.getY() < e2.getY());
		}
		
		return true;
	}

	@Override
	public boolean onScroll(
		MotionEvent e1,
		MotionEvent e2,
		float distanceX,
		float distanceY
	) {
		Log.d("doScroll", "isLock=" + layout.disabled + " distanceY=" + distanceY);
		if ((!layout.disabled) && (distanceY != 0)) {
			layout.scrollListener.doScroll(layout, distanceY);
		}

		// Returns true for vertical or equal scrolls and false for mostly horizontal ones.
		// distanceY is the previous position minus the current one, so it is positive when the
		// finger moves up.
		return Math.abs(distanceX) > Math.abs(distanceY) ? false : true;
	}
}
