/*
 * Adapts DrawListener so each onDraw call paints the JourneyView's points onto the given canvas.
 */
package com.autonavi.etaproject.widget;

import android.graphics.Canvas;

class PointsDrawer implements DrawListener{

	final JourneyView journeyView;
	PointsDrawer(JourneyView layout){
		journeyView=layout;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		journeyView.DrawPoints(canvas);
	}

}
