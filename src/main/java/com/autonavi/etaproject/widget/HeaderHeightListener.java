/*
 * Stores the list header's measured height in the RListView's pendingOffset after a layout pass,
 * then unregisters itself so this runs once.
 */
package com.autonavi.etaproject.widget;

import android.view.ViewTreeObserver;

class HeaderHeightListener implements ViewTreeObserver.OnGlobalLayoutListener{

	final RListView listView;
	HeaderHeightListener(RListView layout){
		listView=layout;
	}
	
	@Override
	public void onGlobalLayout() {
		listView.pendingOffset = listView.headerContent.getHeight();
		listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

}
