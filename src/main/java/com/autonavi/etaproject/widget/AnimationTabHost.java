package com.autonavi.etaproject.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.TabHost;

/**
 * TabHost that asks its listener before each switch and can fade the new tab's content in.
 */
public class AnimationTabHost extends TabHost {

	private boolean openAnimation = false;
	private OnTabChangedBeforeListener tabChangedBeforeListener = null;

	public AnimationTabHost(Context context) {
		super(context);
	}

	public AnimationTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOpenAnimation(boolean openAnimation) {
		this.openAnimation = openAnimation;
	}

	/**
	 * The listener is asked through onTabChangedBefore before a switch, and gets onTabChanged
	 * after it.
	 */
	public void setOnTabChanged(OnTabChangedBeforeListener listener) {
		tabChangedBeforeListener = listener;
		setOnTabChangedListener(listener);
	}

	/**
	 * A listener returning true from onTabChangedBefore keeps the current tab; false lets the
	 * switch go on.
	 */
	@Override
	public void setCurrentTab(int index) {
		int oldIndex = getCurrentTab();
		if (tabChangedBeforeListener != null && oldIndex != index
				&& tabChangedBeforeListener.onTabChangedBefore(oldIndex, index)) {
			return;
		}
		super.setCurrentTab(index);
		if (openAnimation && oldIndex != index && oldIndex != -1) {
			AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
			fadeIn.setDuration(200);
			getCurrentView().startAnimation(fadeIn);
		}
	}
}
