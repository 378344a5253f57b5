/*
 * List scroll listener with an added callback that receives the scrolling list view.
 */
package com.autonavi.etaproject.widget;

import android.view.View;
import android.widget.AbsListView;

public interface RScrollListener extends AbsListView.OnScrollListener{
	public void onRScrolling(View listView);
}
