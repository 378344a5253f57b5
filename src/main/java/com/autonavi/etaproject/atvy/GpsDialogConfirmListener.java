/*
 * Closes the splash activity's location dialog, records that it was dismissed, and hands control
 * to onGpsDeclined.
 */
package com.autonavi.etaproject.atvy;

import android.view.View;

/**
 * GPS未开启的情况下，提供的响应按钮监听
 */
class GpsDialogConfirmListener implements View.OnClickListener {
    final splash_activity activity;

    GpsDialogConfirmListener(splash_activity paramSplash_activity) {

        this.activity=paramSplash_activity;
    }

    @Override
    public void onClick(View v) {
        activity.locationDialogDismissed = true;
        // Requires locationDialog to be non-null when this button is clicked.
        activity.locationDialog.dismiss();
        activity.locationDialog = null;
        activity.onGpsDeclined();
    }
}
