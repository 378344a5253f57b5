/*
 * Forwards each click to the owning map activity's routeToPoi, passing along the clicked view.
 */
package com.autonavi.etaproject.atvy;

import android.view.View;

class ArroundButtonClickListener implements View.OnClickListener {
	final AtyMapArround activity;
	ArroundButtonClickListener(AtyMapArround _activity){
		activity=_activity;
	}
	@Override
	public void onClick(View v) {
		activity.routeToPoi(v);
	}
}
