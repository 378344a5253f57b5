/*
 * A frame layout that feeds its touch events to a gesture detector and intercepts its children's
 * touches once the detector reports a gesture, unless locked. The static activit field is shared
 * by all instances and reset on every up or cancel event. While it names another instance, this
 * one's detector is skipped. On release after vertical movement, scrollListener.doLoosen is called
 * with whether the finger ended above touchStartY.
 */
package com.autonavi.etaproject.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class SlidFramLayout extends FrameLayout {

	boolean disabled = false;
	private boolean gestureConsumed = false;
	
	private GestureDetector gestureDetector;
	
	static SlidFramLayout activit = null;
	private boolean locked = false;
	public SlidFrameListener scrollListener;
	float touchStartY = 0;
	boolean loosened = false;
	
	public SlidFramLayout(Context context) {
		super(context);
		gestureDetector = new GestureDetector(new SlidFrameGestureListener(this));
	}
	
	public SlidFramLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Both constructors create gestureDetector.
		gestureDetector = new GestureDetector(new SlidFrameGestureListener(this));
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL ) {
			activit = null;
			// scrollListener must be set before any release with movement; loosened stops this
			// from firing again until it is cleared.
			if (touchStartY - ev.getRawY() != 0 && !loosened) {
				loosened = true;
				scrollListener.doLoosen(this, touchStartY - ev.getRawY() > 0); 
			}
		}
		if (!locked) {
			if ((activit == null || activit == this)) {
				gestureConsumed = gestureDetector.onTouchEvent(ev);
				return super.dispatchTouchEvent(ev);
			} else { 
				return super.dispatchTouchEvent(ev);
			}
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Interception follows the detector's answer from dispatchTouchEvent, which runs before
		// this method for the same event.
		return gestureConsumed && !locked;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		disabled = !isEnabled();  
		return locked ? false : super.onTouchEvent(ev);
	}

	public void setOnScrollChanged(SlidFrameListener onScrollChanged) {
		this.scrollListener = onScrollChanged;
	}
	
}/* @end SlidFramLayout */
