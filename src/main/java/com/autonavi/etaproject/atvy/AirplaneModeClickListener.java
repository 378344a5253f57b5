/*
 * Opens the airplane-mode setting through CommonUtils from the splash activity, then closes the
 * network error dialog.
 */
package com.autonavi.etaproject.atvy;

import android.view.View;

import com.autonavi.etaproject.data.CommonUtils;

/**
 * 飞行模式设置按钮监听
 */
class AirplaneModeClickListener implements View.OnClickListener {

    final splash_activity activity;

    AirplaneModeClickListener(splash_activity paramSplash_activity) {

        this.activity = paramSplash_activity;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.setAirplaneMode(this.activity);
        // The dialog is dismissed only if it is still showing, and the field is nulled so
        // SplashSkipClickListener's null check treats it as gone.
        if (activity.networkErrorDialog != null && activity.networkErrorDialog.isShowing()) {
            activity.networkErrorDialog.dismiss();
            activity.networkErrorDialog = null;
        }
    }
}
