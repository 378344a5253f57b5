/*
 * Single callback that receives the MotionEvent of a long press.
 */
package com.autonavi.etaproject.widget;

import android.view.MotionEvent;

public interface LongPressListener {
	public void onLongPressEvent(MotionEvent e);
}
