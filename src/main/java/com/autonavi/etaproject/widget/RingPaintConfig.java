/*
 * Holds two anti-aliased Paint objects together with the RingScoreView passed in: a dashed paint
 * and a track paint, both starting in FILL style with zero stroke width. setFill, setPaintColor
 * and setPaintWidth change these paints directly. The public int fields are plain values that the
 * constructor sets.
 */
package com.autonavi.etaproject.widget;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

class RingPaintConfig {
	final RingScoreView ringView; 

	public RingPaintConfig(RingScoreView _ringView) {
		this.ringView = _ringView;
		filled = true;
		score = 0;
		strokeWidth = 0;
		paintColor = 0xFFFFCC00;
		offset = 0;
		dashedPaint = new Paint();
		dashedPaint.setAntiAlias(true); //设置画笔的锯齿效果。 
		dashedPaint.setStyle(Paint.Style.FILL);
		dashedPaint.setStrokeWidth(strokeWidth);
		// The dash pattern is 3 on and 3 off, repeated, with the pattern started 1 unit in; it
		// shapes whatever dashedPaint draws.
		DashPathEffect effects = new DashPathEffect(new float[] { 3, 3, 3, 3 }, 1);
		dashedPaint.setPathEffect(effects);
		
		trackPaint = new Paint();
		trackPaint.setAntiAlias(true); //设置画笔的锯齿效果。 
		trackPaint.setStyle(Paint.Style.FILL);
		trackPaint.setStrokeWidth(strokeWidth);
		trackPaint.setColor(Color.argb(222, 45, 48, 51));
	}

	public int score;
	public int paintColor;
	public int strokeWidth;
	public int offset;
	
	public Paint dashedPaint;
	public Paint trackPaint;
	public boolean filled;
	
	/**
	 * The first flag sets dashedPaint and the filled field, and the second sets trackPaint; true
	 * gives FILL and false gives STROKE, which draws the outline only.
	 */
	public void setFill(boolean progress, boolean track) {
		this.filled = progress;
		if (progress) {
			dashedPaint.setStyle(Paint.Style.FILL);
		} else {
			dashedPaint.setStyle(Paint.Style.STROKE); //设置空心 
		}
		if (track) {
			trackPaint.setStyle(Paint.Style.FILL);
		} else {
			trackPaint.setStyle(Paint.Style.STROKE);
		}
	}
	public void setPaintColor(int color) {
		dashedPaint.setColor(color);
	}
	/**
	 * The width goes to both paints, so both draw at the same thickness.
	 */
	public void setPaintWidth(int width) {
		dashedPaint.setStrokeWidth(width);
		trackPaint.setStrokeWidth(width);
	}
}
