/*
 * Makes a click on the bound view trigger loading more rows in the RListView.
 */
package com.autonavi.etaproject.widget;

import android.view.View;

class ListClickListener implements View.OnClickListener{

	final RListView listView;
	ListClickListener(RListView layout){
		listView=layout;
	}
	@Override
	public void onClick(View v) {
		listView.triggerLoadMore();
	}

}
