/*
 * Draws a border in a fixed colour on top of a LinearLayout's normal drawing: 1 px lines along the
 * top, left and right edges and a 2 px line near the bottom.
 */
package com.autonavi.etaproject.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LinearLayoutWithBorder extends LinearLayout{
	public LinearLayoutWithBorder(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A LinearLayout skips onDraw by default; clearing that flag in every constructor makes
		// the border appear.
		this.setWillNotDraw(false);
	}

	public LinearLayoutWithBorder(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		this.setWillNotDraw(false);
	}

	public LinearLayoutWithBorder(Context act) {
		super(act);
		this.setWillNotDraw(false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		//top, left, right and bottom borders
		Paint paint = new Paint();
		paint.setColor(Color.parseColor("#414448"));
		paint.setStrokeWidth(1);
		int w = this.getWidth();
		int h = this.getHeight();

		canvas.drawLine(0, 0, w, 0, paint);
		canvas.drawLine(0, 0, 0, h, paint);
		// Drawn at w-1 so the right line stays inside the view's width.
		canvas.drawLine(w-1, 0, w-1, h, paint);
		paint.setStrokeWidth(2);
		canvas.drawLine(2, h-2, w, h-2, paint);

	}
}
