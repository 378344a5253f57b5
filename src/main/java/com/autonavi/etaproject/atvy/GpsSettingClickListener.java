/*
 * Closes the splash activity's location dialog if it is showing, then opens the GPS settings
 * through CommonUtils.openGPS.
 */
package com.autonavi.etaproject.atvy;

import android.view.View;

import com.autonavi.etaproject.data.CommonUtils;

/**
 * GPS设置按钮点击监听器。
 * 引导用户前往系统设置开启GPS功能。
 */
class GpsSettingClickListener implements View.OnClickListener {
    final splash_activity activity;

    GpsSettingClickListener(splash_activity paramSplash_activity) {

        this.activity = paramSplash_activity;
    }

    @Override
    public void onClick(View v) {
        // The dialog is cleared before openGPS runs; a missing or hidden dialog is simply skipped.
        if (this.activity.locationDialog != null && this.activity.locationDialog.isShowing()) {
            this.activity.locationDialog.dismiss();
            this.activity.locationDialog = null;
        }
        CommonUtils.openGPS(this.activity);
    }
}
