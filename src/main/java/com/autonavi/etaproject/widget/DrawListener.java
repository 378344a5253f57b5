package com.autonavi.etaproject.widget;

import android.graphics.Canvas;

/**
 * 刷新的监听器
 */
public abstract interface DrawListener {
	/**
	 * 绘制时回调
	 * 
	 * @param canvas Canvas
	 */
	public abstract void onDraw(Canvas canvas);
}
