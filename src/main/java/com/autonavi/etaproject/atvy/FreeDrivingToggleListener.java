/*
 * Click handler that flips the activity's trafficEnabled flag before calling updateTrafficMode, so
 * that method sees the new value.
 */
package com.autonavi.etaproject.atvy;

import android.view.View;

class FreeDrivingToggleListener implements View.OnClickListener {
    final AtyMapFreeDriving freeDriving;

    FreeDrivingToggleListener(AtyMapFreeDriving mapFreeDrivingAty) {
        this.freeDriving = mapFreeDrivingAty;
    }

    @Override
    public void onClick(View v) {
        freeDriving.trafficEnabled = !freeDriving.trafficEnabled;
        freeDriving.updateTrafficMode();
    }
}
