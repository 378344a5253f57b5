/*
 * LinearLayout that reports its layout bounds and size changes to one optional ViewChangeListener,
 * set through setOnLayChangeListener.
 */
package com.autonavi.etaproject.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ListenKeyBodyLay extends LinearLayout {

	private ViewChangeListener layChangeListener = null;

	public ListenKeyBodyLay(Context context) {
		this(context, null);
	}

	public ListenKeyBodyLay(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// Reported only when the layout bounds actually changed, after the children have been laid
		// out.
		if(changed && layChangeListener != null){
			layChangeListener.onLayChange(l, t, r, b);
		}

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Every size change is forwarded with the new and old width and height.
		if(layChangeListener != null){
			layChangeListener.onSizeChange(w, h, oldw, oldh);
		}
	}

	/**
	 * @param listener 组建布局改变的监听接口
	 */
	public void setOnLayChangeListener(ViewChangeListener listener){
		layChangeListener = listener;
	}
}
