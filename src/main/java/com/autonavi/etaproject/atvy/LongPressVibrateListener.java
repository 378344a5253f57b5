/*
 * Vibrates the device for 100 milliseconds on every long press on the home screen, fetching the
 * vibrator service from the application object each time.
 */
package com.autonavi.etaproject.atvy;

import android.app.Service;
import android.os.Vibrator;
import android.view.MotionEvent;

import com.autonavi.etaproject.widget.LongPressListener;

//振动
class LongPressVibrateListener implements LongPressListener
{
	final AtyTabHome homeActivity;
	
	LongPressVibrateListener(AtyTabHome homeActivity)
	{
		super();
		this.homeActivity = homeActivity;
	}
	
	@Override
	public void onLongPressEvent(MotionEvent event)
	{
		Vibrator mVibrator = (Vibrator) homeActivity.getApplication().getSystemService(Service.VIBRATOR_SERVICE);
		mVibrator.vibrate(100);
	}
}
