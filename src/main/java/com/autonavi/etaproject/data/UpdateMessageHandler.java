/*
 * Applies messages from UpdateInfoFetcher and ApkDownloadThread to UpdateHelper on the handler's
 * Looper thread. Check results (0, 1, 2) go to the current updateListener, with null for a failure
 * or no result. Message 3 ends the download: it saves the sizes and either starts install or
 * removes the notification. Message 4 redraws the progress notification and lets the thread post
 * again.
 */
package com.autonavi.etaproject.data;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.autonavi.eta.TransferServerLib.objs.UpdateAppInfo;

class UpdateMessageHandler extends Handler {

    final UpdateHelper owner;

    UpdateMessageHandler(final UpdateHelper updateHelper){
        this.owner = updateHelper;
    }

    @Override
    public void handleMessage(Message msg){
        // Cleared for every message, download ones included, so a later checkUpdateInfo starts a
        // fresh fetch.
        owner.checkingUpdateInfo = false;
        switch (msg.what) {
            case 0: // update check failed
                if (owner.updateListener != null)
                    owner.updateListener.updateChecked(null);
                break;
            case 1: // update info received
                if (owner.updateListener != null)
                    owner.updateListener.updateChecked((UpdateAppInfo)msg.obj);
                break;
            case 2: // no update info
                if (owner.updateListener != null)
                    owner.updateListener.updateChecked(null);
                break;
            case 3: // download finished or stopped
                // Cleared before the bundle is checked, so a new download can start even when this
                // one left nothing to save.
                owner.downloadInProgress = false;
                Bundle dataBundle = msg.getData();
                if (null != dataBundle) {
                    long totalSize = dataBundle.getLong("TotalSize", 0L);
                    long downloadedSize = dataBundle.getLong("DownloadedSize",
                            0L);
                    String fileName = dataBundle.getString("FileName");
                    boolean isForceUpdate = dataBundle.getBoolean(
                            "IsForceUpdate", false);
                    // Sizes are saved only for a named file with both sizes non-zero. Example:
                    // total 5000000 with 5000000 downloaded starts install; with 2000000
                    // downloaded the notification is removed and the sizes are kept for a later
                    // resume.
                    if (null != fileName && fileName.length() > 0 && 0 != totalSize
                            && 0 != downloadedSize) {
                        owner.saveDownloadSizes((Context) msg.obj, totalSize, downloadedSize);
                        if (downloadedSize >= totalSize) {
                            owner.notifyInstall((Context) msg.obj, fileName, isForceUpdate);
                        } else {
                            owner.cancelDownloadNotification((Context) msg.obj);
                        }
                    }
                }
                break;
            case 4: // downloading progress
                Bundle data = msg.getData();
                if (null != data) {
                    long totalSize = data.getLong("TotalSize", 0L);
                    long downloadedSize = data.getLong("DownloadedSize", 0L);
                    // progressNotifyAllowed is set only after the redraw, so the thread never has
                    // more than one progress message waiting.
                    owner.updateDownloadNotification((Context) msg.obj, totalSize,
                            downloadedSize);
                    // allow the download thread to post the next progress update
                    owner.progressNotifyAllowed = true;
                }
                break;
        }
    }
}
