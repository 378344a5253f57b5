/*
 * Skips the splash network prompt: marks the check as done, closes whichever of the network error
 * or Wi-Fi dialogs is showing, and asks SplashHandler to go to the main screen after 2000 ms.
 */
package com.autonavi.etaproject.atvy;

import android.view.View;

/**
 * 网络提示框的跳过按钮监听器。
 * 关闭提示框，延时后尝试进入主界面。
 */
class SplashSkipClickListener implements View.OnClickListener {
    final splash_activity activity;

    SplashSkipClickListener(splash_activity paramSplash_activity) {

        this.activity = paramSplash_activity;
    }

    @Override
    public void onClick(View v) {
        activity.networkCheckDone = true;
        if (activity.networkErrorDialog != null && activity.networkErrorDialog.isShowing()) {
            activity.networkErrorDialog.dismiss();
            activity.networkErrorDialog = null;
        } else if (activity.wifiDialog != null && activity.wifiDialog.isShowing()) {
            activity.wifiDialog.dismiss();
            activity.wifiDialog = null;
        }
        activity.splashHandler.sendEmptyMessageDelayed(3, 2000);
    }
}
