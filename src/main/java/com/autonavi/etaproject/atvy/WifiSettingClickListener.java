/*
 * Marks the splash network check as done, closes the Wi-Fi dialog if it is showing, and opens
 * Wi-Fi settings through CommonUtils.setWIFI.
 */
package com.autonavi.etaproject.atvy;

import android.view.View;

import com.autonavi.etaproject.data.CommonUtils;

/**
 * 打开WIFI设置监听
 */
class WifiSettingClickListener implements View.OnClickListener {
    final splash_activity activity;
    WifiSettingClickListener(splash_activity paramSplash_activity){

        this.activity=paramSplash_activity;
    }

    @Override
    public void onClick(View v) {
        // Set first so the flag holds even when no dialog is open.
        activity.networkCheckDone = true;
        if (activity.wifiDialog != null && activity.wifiDialog.isShowing()) {
            activity.wifiDialog.dismiss();
            activity.wifiDialog = null;
        }
        CommonUtils.setWIFI(activity);
    }
}
