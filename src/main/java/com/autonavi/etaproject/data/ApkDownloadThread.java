/*
 * Downloads the update APK on a worker thread, resuming from the byte offset saved in shared
 * preferences when the partial file is still on disk. Bytes are written into the file that
 * UpdateHelper creates in the download directory, and the running count is copied into
 * owner.downloadedBytes. For a non-forced update it posts throttled progress messages (what 4) to
 * owner.handler; it clears owner.progressNotifyAllowed after each post, and the handler sets it
 * again, so at most one progress message waits at a time. The finally block always sends a closing
 * message (what 3) with the sizes, file name and force flag, including after an exception.
 */
package com.autonavi.etaproject.data;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.autonavi.etaproject.vars;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * download the update apk file from server thread.
 * 1. resume download from breakpoint
 * 2. save apk into downloadDir
 * 3. send downloading message
 */
class ApkDownloadThread extends Thread{

    /**
     * Shared with the helper: this thread reads downloadEnabled and progressNotifyAllowed, writes
     * downloadedBytes and progressNotifyAllowed, and posts to its handler.
     */
    final UpdateHelper owner;
    final Context context;
    final String apkUrl;
    final boolean forceUpdate;

    ApkDownloadThread(final UpdateHelper updateHelper, final Context context, String url, boolean updateWay){
        this.owner = updateHelper;
        this.context = context;
        apkUrl = url;
        // When true no progress messages are posted; the flag travels in the closing message so
        // the handler can pass it to notifyInstall.
        forceUpdate = updateWay;
    }

    @Override
    public void run(){
        HttpURLConnection connection = null;
        String fileName = null;
        long totalSize = 0;
        long downloadedSize = 0;
        try {
            // Sizes left by an earlier run, written back by the handler through saveDownloadSizes
            // when that run ended.
            totalSize = vars.readLongFromSharedPreferences(
                    "downloadApkTotalSize", context);
            downloadedSize = vars.readLongFromSharedPreferences(
                    "downloadedSize", context);

            URL url = new URL(apkUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(20000);
            connection.setRequestMethod("GET");
            fileName = owner.getDownloadApkFileName(apkUrl);

            // resume a partial download if the local file is still there.
            if (totalSize != -1.0F && downloadedSize > 0L) {
                // Resume only when the stored sizes show a partial download and the file still
                // exists; otherwise both go to 0 so writing restarts at offset 0. Example: stored
                // total 5000000 and downloaded 1200000 give the Range value
                // "bytes=1200000-5000000".
                if (owner.apkFileExists(context, fileName)) {
                    StringBuilder buffer = new StringBuilder();
                    buffer.append("bytes=" + downloadedSize + "-" + totalSize);
                    connection.setRequestProperty("Range", buffer.toString());
                } else {
                    totalSize = 0;
                    downloadedSize = 0;
                }
            } else {
                totalSize = 0;
                downloadedSize = 0;
            }
            connection.connect();
            // unknown total size: take it from the response.
            if (0L == totalSize) {
                // For a fresh download the length comes from the response and is stored at once,
                // so a later run can resume even if this one stops early; getContentLength gives
                // -1 when the server sends no length.
                totalSize = connection.getContentLength();
                vars.write2SharedPreferences(
                        "downloadApkTotalSize", totalSize,
                        context);
            }
            InputStream inputStream = connection.getInputStream();
            File downloadedFile = owner.getOrCreateDownloadFile(context,fileName);
            // Returning here skips the writing, but the outer finally block still sends the
            // closing message.
            if (downloadedFile == null) {
                return;
            }
            RandomAccessFile raf = new RandomAccessFile(
                    downloadedFile, "rw");
            try {
            // A resumed download writes after the bytes already on disk; a fresh one starts at 0.
            raf.seek(downloadedSize);
            byte[] buffer = new byte[1024];
            int read;
            long bytes = -1;
            // Clearing owner.downloadEnabled, as stopDownload and cancelDownloadNotification do,
            // ends the loop after the current chunk.
            while (owner.downloadEnabled && ((read = inputStream.read(buffer)) > 0)) {
                downloadedSize += read;
                raf.write(buffer, 0, read);
                owner.downloadedBytes = downloadedSize;
                // post a progress update at most every 1/20 of the total, once the previous one was handled
                if (!forceUpdate && (bytes== -1 || bytes>=totalSize/20) && owner.progressNotifyAllowed) {
                    Message msg = new Message();
                    msg.obj = context;
                    // downloading progress
                    msg.what = 4;
                    Bundle data = new Bundle();
                    data.putLong("TotalSize", totalSize);
                    data.putLong("DownloadedSize", downloadedSize);
                    msg.setData(data);
                    owner.handler.sendMessage(msg);
                    owner.progressNotifyAllowed = false;
                    bytes = 0;
                }
                // bytes counts data read since the last progress post, with -1 meaning none yet.
                // Example: a total of 2000000 gives a step of 100000 bytes, so about 20 posts, and
                // fewer if the handler has not yet cleared the previous one.
                bytes += read;
            }
            } finally {
                raf.close();
            }
        } catch (MalformedURLException e) {
            vars.showLog("UpdateHelper",
                    "MalformedURLException url = " + apkUrl);
        } catch (FileNotFoundException e) {
            vars.showLog("UpdateHelper", "FileNotFoundException");
        } catch (IOException e) {
            vars.showLog("UpdateHelper", "IOException url = " + apkUrl);
        } finally {
            if (null != connection) {
                connection.disconnect(); //HttpURLConnection object's cleanup.
            }
            Message msg = new Message();
            // download finished or stopped
            msg.what = 3;
            msg.obj = context;
            Bundle data = new Bundle();
            data.putLong("TotalSize", totalSize);
            data.putLong("DownloadedSize", downloadedSize);
            data.putString("FileName", fileName);
            data.putBoolean("IsForceUpdate", forceUpdate);
            msg.setData(data);
            // Queued progress messages are dropped so a late one cannot redraw the notification
            // after the download has ended.
            owner.handler.removeCallbacksAndMessages(null);
            owner.handler.sendMessage(msg);
        }
    }
}
