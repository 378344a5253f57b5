/*
 * Shuts the whole app down from the exit dialog in a fixed order. It detaches the sync link, turns
 * off the reminder, persists and clears drive records, and stops the update download and its
 * notification. It then stops both background services, releases images and closes the dialog. The
 * AppManager exit call comes last, so every cleanup step runs before the activities go.
 */
package com.autonavi.etaproject.atvy;

import android.content.Intent;
import android.view.View;

import com.autonavi.etaproject.AppManager;
import com.autonavi.etaproject.baseApplication;
import com.autonavi.etaproject.data.UpdateHelper;
import com.autonavi.etaproject.image.ImageManager;
import com.autonavi.etaproject.models.DriveRecordManager;
import com.autonavi.etaproject.services.BaseExamineService;
import com.autonavi.etaproject.services.SensorListenService;
import com.autonavi.etaproject.sync.service.AppLinkService;
import com.autonavi.etaproject.vars;

// exit dialog exit button callback
class ExitAppClickListener implements View.OnClickListener {

    final AtyTabMain host;

    ExitAppClickListener(AtyTabMain atyTabMain) {
        host = atyTabMain;
    }

    @Override
    public void onClick(View v) {
        // Failures while detaching the sync proxy are only logged, so the rest of the shutdown
        // still runs.
        try {
            host.endSyncProxyInstance();
            AtyTabMain.instance = null;
            AppLinkService service = AppLinkService.getInstance();
            if (service != null) {
                service.setCurrentActivity(null);
            }
        } catch (Exception ex) {
            vars.showLog(ex.getMessage());
        }

        baseApplication app = (baseApplication) host
                .getApplication();
        if (app != null) {
            app.setAlwaysFinishActivityOpenRemind(false);
        }

        host.servicesStarted = true;

        // Records not yet uploaded are saved before the history and upload lists are cleared.
        DriveRecordManager.getInstance().saveNotUploadRecord();
        DriveRecordManager.getInstance().clearHistoryList();
        DriveRecordManager.getInstance().clearUploadRecord();
        UpdateHelper.getInstance().stopDownload();
        UpdateHelper.getInstance().cancelDownloadNotification(
                host.getApplicationContext());
        // The static exiting flag is raised before the stop request is sent to the service.
        BaseExamineService.isExiting = true;
        Intent intent = new Intent(host.getApplicationContext(),
                BaseExamineService.class);
        host.stopService(intent);

        Intent sensor_service = new Intent(host.getApplicationContext(),
                SensorListenService.class);
        host.stopService(sensor_service);

        ImageManager.getInstance(host).onDestroy();
        if (host.exitDialog != null) {
            host.exitDialog.dismiss();
        }
        host.exitDialog = null;
        AppManager.getAppManager().AppExit(host);
    }
}
