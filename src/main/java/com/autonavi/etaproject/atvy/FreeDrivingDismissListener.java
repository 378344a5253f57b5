/*
 * Click handler that closes the free-driving alert, clears the activity's reference to it and then
 * stops tracking.
 */
package com.autonavi.etaproject.atvy;

import android.view.View;

import com.autonavi.etaproject.vars;

class FreeDrivingDismissListener implements View.OnClickListener {
    final AtyMapFreeDriving freeDriving;

    FreeDrivingDismissListener(AtyMapFreeDriving mapFreeDrivingAty) {
        this.freeDriving = mapFreeDrivingAty;
    }

    @Override
    public void onClick(View v) {
        // Nulling alertView makes later clicks no-ops, and exceptions from stopTracking are only
        // logged.
        if (null != freeDriving.alertView) {
            freeDriving.alertView.dismiss();
            freeDriving.alertView = null;
            try {
                freeDriving.stopTracking();
            } catch (Exception ex) {
                vars.showLog(ex.getMessage());
            }
        }
    }
}
