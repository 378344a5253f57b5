/*
 * Holds a line's drawing style: a color and a stroke width. They default to blue and 2.0 until a
 * constructor or setter changes them.
 */
package com.autonavi.ETA.Symbols;

import android.graphics.Color;

/**
 * 线符号类.
 * 
 */
public class LineSymbol implements Symbol {

	// 用来存储线的符号样式
	private int lineColor = Color.BLUE;
	private float lineWidth = 2.0f;

	public LineSymbol(int lineColor, float lineWidth) {
		this.lineColor = lineColor;
		this.lineWidth = lineWidth;
	}

	public LineSymbol() {
	}

	public int get_lineColor() {
		return lineColor;
	}

	public float get_lineWidth() {
		return lineWidth;
	}

	public void set_lineColor(int lineColor) {
		this.lineColor = lineColor;
	}

	public void set_lineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	/**
	 * Nothing to release, since only primitive style values are held.
	 */
	@Override
	public void destroy() {

	}

}
