/*
 * Exits the app from the force-update screen. It closes the exit dialog, stops the update download
 * and removes its notification, and stops BaseExamineService. Finally it finishes the activity and
 * calls AppManager's AppExit.
 */
package com.autonavi.etaproject.atvy;

import android.content.Intent;
import android.view.View;

import com.autonavi.etaproject.AppManager;
import com.autonavi.etaproject.services.BaseExamineService;
import com.autonavi.etaproject.data.UpdateHelper;

/**
 * 强制更新退出监听器。
 * 用户选择退出应用时调用，停止下载与后台服务并退出应用。
 */
class ForceUpdateExitListener implements View.OnClickListener {
    final AtyForceUpdate activity;

    ForceUpdateExitListener(AtyForceUpdate paramAtyForceUpdate) {

        this.activity=paramAtyForceUpdate;
    }

    @Override
    public void onClick(View v) {

        if (this.activity.exitDialog != null) {
            this.activity.exitDialog.dismiss();
        }
        // Nulled outside the check so the field is cleared on every path before shutdown.
        this.activity.exitDialog = null;
        UpdateHelper.getInstance().stopDownload();
        UpdateHelper.getInstance().cancelDownloadNotification(
                this.activity.getApplicationContext());
        Intent trackService = new Intent(this.activity.getApplicationContext(),
                BaseExamineService.class);
        this.activity.stopService(trackService);
        // finish() runs before AppExit, which is handed the application context rather than the
        // activity.
        this.activity.finish();
        AppManager.getAppManager().AppExit(this.activity.getApplicationContext());
    }
}
