/*
 * Click handler that stops free-driving tracking and logs any exception instead of letting it
 * leave onClick.
 */
package com.autonavi.etaproject.atvy;

import android.view.View;

import com.autonavi.etaproject.vars;

class FreeDrivingRetryListener implements View.OnClickListener {
    final AtyMapFreeDriving freeDriving;

    FreeDrivingRetryListener(AtyMapFreeDriving mapFreeDrivingAty) {
        this.freeDriving = mapFreeDrivingAty;
    }

    @Override
    public void onClick(View v) {
        try {
            freeDriving.stopTracking();
        } catch (Exception e) {
            vars.showLog(e.getMessage());
        }
    }
}
