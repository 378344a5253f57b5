/*
 * Reports every touch as handled, so the view's own touch handling never runs.
 */
package com.autonavi.etaproject;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {
	
	ConsumeTouchListener(){
		
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return true;
	}

}
