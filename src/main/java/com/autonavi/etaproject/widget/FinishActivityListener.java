/*
 * Closes the JourneyView's host activity when the bound view is clicked.
 */
package com.autonavi.etaproject.widget;

import android.view.View;

class FinishActivityListener implements View.OnClickListener{

	final JourneyView journeyView;
	FinishActivityListener(JourneyView layout){
		journeyView=layout;
	}
	
	@Override
	public void onClick(View paramView) {
		journeyView.activity.finish();
	}

}
