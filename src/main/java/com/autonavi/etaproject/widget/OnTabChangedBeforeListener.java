/*
 * Tab-change listener with an extra boolean hook taking the old and new positions.
 */
package com.autonavi.etaproject.widget;

import android.widget.TabHost;

public interface OnTabChangedBeforeListener extends TabHost.OnTabChangeListener{
	public boolean onTabChangedBefore(int oldPos, int newPos);
}
