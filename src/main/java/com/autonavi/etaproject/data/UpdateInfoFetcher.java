/*
 * Runs one update-info request on a worker thread and reports to UpdateHelper's handler: code 1
 * with the app info, 2 when the command returns no result, or 0 when any exception is thrown. The
 * request carries the platform and channel id read from assets together with the app's version
 * name from resources.
 */
package com.autonavi.etaproject.data;

import android.content.Context;
import android.os.Message;

import com.autonavi.eta.TransferServerLib.CommanderFactory;
import com.autonavi.eta.TransferServerLib.cmd.UpdateAppInfoCommand;
import com.autonavi.eta.TransferServerLib.entity.OwnUpdateAppInfo;
import com.autonavi.etaproject.R;

/**
 * this class is a {thread} sub-class which used for fetching version updating information from the server through network.
 */
class UpdateInfoFetcher extends Thread {

    final UpdateHelper owner;
    final Context context;
    final String requestParam;

    UpdateInfoFetcher(final UpdateHelper updateHelper, final Context context, final String era) {
        this.owner = updateHelper;
        this.context = context;
        this.requestParam = era;
    }

    @Override
    public void run() {
        UpdateAppInfoCommand command = new CommanderFactory(context).getUpdateInfo(requestParam);
        try {
            // Any exception from reading these assets or running the command is caught below and
            // reported as code 0.
            String channelid = CommonUtils.readFromAssets(context, "channelid.txt").trim();
            // The two values are joined with '_', so platform "android" and channel "7" give
            // "android_7" as the first parameter.
            String platform = CommonUtils.readFromAssets(context, "platform.txt").trim();

            //platform and channel id, plus the app's version name
            command.setParams((platform + "_" + (channelid == null ? "" : channelid)), context.getResources().getString(R.string.versionName));
            command.ExecuteCommand();
            OwnUpdateAppInfo result = command.getResult();
            // The handler passes null to the listener for this case as for a failure, so callers
            // see both alike.
            if (result == null) {
                // no result
                owner.handler.sendEmptyMessage(2);
            } else {
                Message msg = new Message();
                // update info received
                msg.what = 1;
                msg.obj = result.getAppInfo();
                owner.handler.sendMessage(msg);
            }
        } catch (Exception e) {
            // The handler clears checkingUpdateInfo on this message, so a new check can start.
            e.printStackTrace();
            // check failed
            owner.handler.sendEmptyMessage(0);
        }
    }
}
