/*
 * Callbacks for new and old sizes and for layout bounds.
 */
package com.autonavi.etaproject.widget;

public interface ViewChangeListener {
	public void onSizeChange(int w, int h,int ow, int oh);
	public void onLayChange(int l, int t, int r, int b);
}
