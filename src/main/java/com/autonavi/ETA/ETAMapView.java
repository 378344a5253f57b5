/*
 * MapView subclass that can shut off touch input to the map and report the start of each touch
 * gesture to a MapClickListener. Both behaviours are decided in onInterceptTouchEvent, from the
 * flag set by setMapCanBeClicked and the listener set by setOnMapClick.
 */
package com.autonavi.ETA;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.MapView;

public class ETAMapView extends MapView {

	public ETAMapView(Context context) {
		super(context);
		if (isInEditMode()) {
		}
	}

	public ETAMapView(Context context, AMapOptions AMapOptions) {
		super(context, AMapOptions);
	}

	public ETAMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (isInEditMode()) {
		}
	}

	public ETAMapView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		if (isInEditMode()) {
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (isInEditMode()) {
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (isInEditMode()) {
		}
	}

	private boolean mapCanBeClicked = true;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning true intercepts the whole gesture before child views see it, so the map does
		// not respond and the listener is not called.
		if (!mapCanBeClicked) {
			return true;
		}
		// Only ACTION_DOWN fires the listener, so a drag or pinch counts as one click event while
		// the map still handles the gesture.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (mapClickListener != null) {
				mapClickListener.OnMapClickEvent();
			}
		}
		return super.onInterceptTouchEvent(event);
	}

	public void setMapCanBeClicked(boolean canBeClicked) {
		mapCanBeClicked = canBeClicked;
	}

	private MapClickListener mapClickListener = null;

	public void setOnMapClick(MapClickListener l) {
		mapClickListener = l;
	}

}
