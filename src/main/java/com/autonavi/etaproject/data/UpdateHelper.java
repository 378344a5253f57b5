/*
 * Drives the app's self-update: fetching update info, downloading the APK, showing progress in a
 * notification and starting the installer. One instance from getInstance owns an
 * UpdateMessageHandler; UpdateInfoFetcher and ApkDownloadThread run on their own threads and
 * report through that handler, which clears checkingUpdateInfo and downloadInProgress and calls
 * back into saveDownloadSizes, updateDownloadNotification, notifyInstall or
 * cancelDownloadNotification. Download state survives restarts in shared preferences under
 * downloadApkTotalSize, downloadedSize, lastestVersion, ignoredUpdateVersion and
 * newVerDownloadUrl. The package-private flags are read and written both by the worker threads and
 * by the handler.
 */
package com.autonavi.etaproject.data;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.RemoteViews;

import com.autonavi.etaproject.AppManager;
import com.autonavi.etaproject.R;
import com.autonavi.etaproject.atvy.AtyTabMain;
import com.autonavi.etaproject.callbacks.UpdateCheckCallback;
import com.autonavi.etaproject.services.BaseExamineService;
import com.autonavi.etaproject.vars;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class UpdateHelper {

    private static final String TAG = "UpdateHelper";
    /**
     * The single shared instance, created by the first getInstance call.
     */
    private static UpdateHelper mUpdateHelper = null;

    /**
     * Message codes; the worker threads and UpdateMessageHandler use the same numbers as literals:
     * 0 check failed, 1 info received, 2 no result, 3 download ended, 4 progress.
     */
    private static final int MSG_CHECK_UPDATEINFO_ERROR = 0;
    private static final int MSG_CHECK_UPDATEINFO_CALLBACK = 1;
    private static final int MSG_OUT_FROM_DOWNLOAD = 3;
    private static final int MSG_DOWNLOADING = 4;
    private static final int MSG_CHECK_UPDATEINFO_NO_RESULT = 2;

    /**
     * Made in the constructor with Handler's no-argument constructor, so it runs on the Looper of
     * the thread that first calls getInstance.
     */
    UpdateMessageHandler handler = null;

    //update check listener
    UpdateCheckCallback updateListener = null;

    //Is checking the latest apk's information?
    boolean checkingUpdateInfo = false;

    //whether the download thread may post the next progress update
    boolean progressNotifyAllowed = true;

    /**
     * When false, notifyInstall still updates the notification but neither starts the installer
     * nor exits for a forced update.
     */
    private boolean canJumpToInstall = true;

    //record the current downloaded amount of bytes
    long downloadedBytes = 0;

    //indicate if or not downloading apk file
    boolean downloadEnabled = true;

    //indicate if apk download thread is running
    boolean downloadInProgress = false;

    //download progress notification
    private Notification progressNotification = null;

    /**
     * Private so that instances come only from getInstance.
     */
    private UpdateHelper() {
        handler = new UpdateMessageHandler(this);
    }

    /**
     * Called by the handler when a download ends, so the next ApkDownloadThread can resume from
     * these values and isDownloaded can recognize a finished file.
     */
    void saveDownloadSizes(Context context, long total, long downloaded) {
        vars.write2SharedPreferences("downloadApkTotalSize", total,
                context);
        vars.write2SharedPreferences("downloadedSize", downloaded,
                context);
    }

    /**
     * verify the download file, and reset the download info if necessary.
     */
    private void verifyDownloadFile(Context context, String latestVersion,
                                    String downloadURL) {
        // Only a running or incomplete download of this same version is checked; if its file has
        // gone, the stored state is cleared so the thread starts from zero instead of asking for a
        // range of a missing file.
        if (isDownloadingAPK(context, latestVersion)) {
            String fileName = getDownloadApkFileName(downloadURL);
            File downloadedFile = new File(vars.getDownloadDir(context), fileName);
            if (downloadedFile == null || !downloadedFile.exists()) {
                resetUpdateState(context);
            }
        }
    }

    /**
     * Used by ApkDownloadThread to decide whether a stored partial download can be resumed.
     */
    final boolean apkFileExists(Context context, String fileName) {
        return (new File(vars.getDownloadDir(context), fileName).exists());
    }

    /**
     * check that the local apk file has the expected total size.
     *
     * @return true if the local file is complete.
     */
    private boolean isDownloadComplete(Context context, String url, long totalSize) {
        boolean downloadedFullyChecked = false;

        String filename = getDownloadApkFileName(url);
        if (null != filename && filename.length() > 0) {
            File downloadedFile = new File(vars.getDownloadDir(context)
                    + File.separator + filename);
            if (downloadedFile.exists()) {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(downloadedFile);
                    // available() serves as the file length here; a stored total of 0 never counts
                    // as complete.
                    long fileSize = fis.available();
                    if (totalSize != 0 && (totalSize == fileSize)) {
                        downloadedFullyChecked = true;
                    }
                } catch (FileNotFoundException e) {
                } catch (IOException e) {
                    // A file that fails while being read is deleted, so the next attempt downloads
                    // it afresh.
                    downloadedFile.delete();
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }

        return downloadedFullyChecked;
    }

    /**
     * Returns the existing file or a new empty one, or null if it can't be created, which makes
     * ApkDownloadThread return without writing.
     */
    final File getOrCreateDownloadFile(Context context, String fileName) {

        File downloadFile = new File(vars.getDownloadDir(context), fileName);
        if (!downloadFile.exists()) {
            try {
                downloadFile.createNewFile();
            } catch (IOException e) {
                vars.showLog("UpdateHelper", "IOException when createNewFile : " + e.toString());
                downloadFile = null;
            }
        }

        return downloadFile;
    }

    /**
     * update download notification's downloaded progress.
     */
    final void updateDownloadNotification(Context context, long totalSize,
                                          long downloadedSize) {
        // Built once on the first progress update; later calls only move the bar. FLAG_NO_CLEAR
        // keeps the user from swiping it away during the download.
        if (null == progressNotification) {
            progressNotification = new Notification();
            progressNotification.icon = R.drawable.notify_icon;
            progressNotification.tickerText = "开始更新";
            progressNotification.defaults = 0;
            progressNotification.flags |= Notification.FLAG_NO_CLEAR;
            Intent notificationIntent = new Intent(context.getApplicationContext(), AtyTabMain.class);
            notificationIntent.putExtra("FileName", "fileName");
            PendingIntent pIntent = PendingIntent.getActivity(context.getApplicationContext(), 1,
                    notificationIntent, 0);
            progressNotification.contentIntent = pIntent;
            RemoteViews mNotificationView = new RemoteViews(
                    context.getPackageName(), R.layout.downloading_notify);
            progressNotification.contentView = mNotificationView;
        }
        // The bar's maximum is the byte total, so it is full when downloadedSize reaches
        // totalSize.
        progressNotification.contentView.setProgressBar(R.id.notify_progress,
                (int) totalSize, (int) downloadedSize, false);

        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 1 is also used by cancelDownloadNotification and notifyInstall, so all three act on
        // one notification.
        mNotificationManager.notify(1, progressNotification);
    }

    //get UpdateHelper instance in order to create one if UpdateHelper is null
    public static UpdateHelper getInstance() {
        // Creates the instance on first use; later calls return the same object and its shared
        // state.
        if (mUpdateHelper == null)
            mUpdateHelper = new UpdateHelper();
        return mUpdateHelper;
    }

    /**
     * cancel download progress notification.
     */
    public void cancelDownloadNotification(Context context) {
        // Besides removing the notification, this stops a running ApkDownloadThread after its
        // current chunk, since its loop checks downloadEnabled.
        downloadEnabled = false;

        if (progressNotification != null) {
            NotificationManager mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancel(1);
            progressNotification = null;
        }
    }

    /**
     * fetch the latest update information in the background; the callback receives the result
     */
    public void checkUpdateInfo(final Context context, final String era,
                                UpdateCheckCallback callback) {
        // While a check is running only the callback is replaced, so the pending result goes to
        // the newest caller and no second fetcher starts.
        if (checkingUpdateInfo) {
            updateListener = callback;
            return;
        }
        updateListener = callback;
        checkingUpdateInfo = true;
        // checkingUpdateInfo is cleared by the handler when any message arrives.
        UpdateInfoFetcher fetcher = new UpdateInfoFetcher(this, context, era);
        fetcher.start();
    }

    /**
     * erase the apk file downloaded earlier
     */
    public void deleteOldLocalDownloadedFile(Context context) {
        // The file name is derived from the stored newVerDownloadUrl; nothing happens when no URL
        // is stored.
        String downloadUrl = vars.readStringFromSharedPreferences(
                "newVerDownloadUrl", context);
        if (downloadUrl != null && downloadUrl.length() > 0) {
            String downloadFile = getDownloadApkFileName(downloadUrl);
            if (downloadFile != null && downloadFile.length() > 0) {
                File localApkFile = new File(vars.getDownloadDir(context)
                        + File.separator + downloadFile);
                if (localApkFile.exists()) {
                    localApkFile.delete();
                }
            }
        }
    }

    /**
     * download the update apk package from the given url address.
     *
     * @param context   context
     * @param downloadUrl the given url address to be downloaded
     * @param lastestVersion current latest version
     * @param forceUpdate whether the app exits after starting the installer
     */
    public void downloadUpdateApk(Context context, String downloadUrl,
                                  String lastestVersion, boolean forceUpdate) {
        // Does nothing while another download is running or when the URL is null or empty.
        if (downloadInProgress || null == downloadUrl
                || downloadUrl.length() <= 0) {
            return;
        }

        // A complete file already on disk skips the network and goes straight to install.
        if (isDownloaded(context, downloadUrl)) {
            notifyInstall(context, getDownloadApkFileName(downloadUrl), forceUpdate);
            return;
        }

        verifyDownloadFile(context, lastestVersion, downloadUrl);
        // downloadEnabled is set again so an earlier stopDownload does not end the new thread at
        // once; downloadInProgress stays true until the handler receives message 3.
        downloadEnabled = true;
        downloadInProgress = true;
        ApkDownloadThread apkDownloadThread = new ApkDownloadThread(this,
                context, downloadUrl, forceUpdate);
        apkDownloadThread.start();
    }

    /**
     * gain the latest version apk file's name
     * @param downloadURL it is the URL which the file was downloaded through earlier
     * @return the latest version apk file's name
     */
    public String getDownloadApkFileName(String downloadURL) {
        // Takes the text after the last '/'. Example: "a/b/app.apk" gives "app.apk"; a URL ending
        // in '/', or with its only '/' at index 0, keeps the default name.
        String fileName = "autonaviETA.apk";
        if (downloadURL != null && downloadURL.length() > 0) {
            int lastIndex = downloadURL.lastIndexOf('/');
            if (lastIndex > 0) {
                if ((lastIndex + 1) < downloadURL.length()) {
                    fileName = downloadURL.substring(lastIndex + 1, downloadURL.length());
                }
            }
        }

        return fileName;
    }

    /**
     * @return the amount of bytes which were already downloaded
     */
    public long getDownloadedSize() {
        // Reports 0 unless a download is running and has not been stopped.
        long downloadedSize = 0;
        if (downloadInProgress) {
            if (downloadEnabled) {
                downloadedSize = downloadedBytes;
            }
        }

        return downloadedSize;
    }

    /**
     * check the state of file downloaded
     * @return true for downloaded, false for not downloaded.
     */
    public boolean isDownloaded(Context context, String downloadedUrl) {
        long initialTotalSize = vars
                .readLongFromSharedPreferences(
                        "downloadApkTotalSize", context);
        long alreadyDownloadSize = vars.readLongFromSharedPreferences(
                "downloadedSize", context);

        // The stored total must be positive and equal to the stored downloaded count before the
        // file itself is checked; unequal values mean the last run ended early.
        if (initialTotalSize <= 0L || initialTotalSize != alreadyDownloadSize) {
            return false;
        }

        return isDownloadComplete(context, downloadedUrl, initialTotalSize);
    }

    /**
     * check the downloading state
     * @return true for downloading, otherwise return false
     */
    public boolean isDownloading() {
        return downloadInProgress;
    }

    /**
     * check whether the given version is being downloaded or has an unfinished download.
     * @param newVersion version to check
     * @return true if a download of this version is running or incomplete, otherwise false.
     */
    public boolean isDownloadingAPK(Context context, String newVersion) {
        // A running download counts whatever version is asked for.
        if (downloadInProgress) {
            return true;
        }
        String downloadingVersion = vars.readStringFromSharedPreferences(
                "lastestVersion", context);
        String ignoredVersion = vars.readStringFromSharedPreferences(
                "ignoredUpdateVersion", context);
        if (null == downloadingVersion || downloadingVersion.length() <= 0) {
            return false;
        }

        // The version stored under lastestVersion must equal newVersion and must not be the
        // ignored one.
        if (downloadingVersion.equals(newVersion)) {
            if (null != ignoredVersion
                    && ignoredVersion.equals(downloadingVersion)) {
                return false;
            }
        } else {
            return false;
        }

        long initialTotalSize = vars
                .readLongFromSharedPreferences(
                        "downloadApkTotalSize", context);
        long alreadyDownloadSize = vars.readLongFromSharedPreferences(
                "downloadedSize", context);
        // True only for a partial download. Example: total 3000000 with 1000000 downloaded gives
        // true; equal sizes, a finished file, give false.
        if (0 < initialTotalSize && 0 < alreadyDownloadSize
                && initialTotalSize != alreadyDownloadSize) {
            return true;
        }

        return false;
    }

    /**
     * check is the versionString ignored by the user
     * @return true for ignored, false for un-ignored
     */
    public boolean isIgnoredVersion(Context context, String versionString) {
        String ignoredVersion = vars.readStringFromSharedPreferences(
                "ignoredUpdateVersion", context);
        if (null != ignoredVersion && ignoredVersion.equals(versionString)) {
            return true;
        }
        return false;
    }

    /**
     * True from checkUpdateInfo until the handler receives its next message.
     */
    public boolean isInUpdateInfoChecking() {
        return checkingUpdateInfo;
    }

    /**
     * check if or not the lastVersion is same as that obtained from system prefrences.
     * @return true for different, otherwise return false
     */
    public boolean isUpdateVersionChanged(Context context, String lastVersion) {
        String downloadingOrDownloadedAPKVersion = vars
                .readStringFromSharedPreferences("lastestVersion",
                        context);
        if (null == downloadingOrDownloadedAPKVersion
                || downloadingOrDownloadedAPKVersion.length() <= 0
                || !lastVersion.equals(downloadingOrDownloadedAPKVersion)) {
            return true;
        }
        return false;
    }

    /**
     * Marks the notification complete and auto-cancelling with a tap intent carrying the file
     * name, then opens the installer. For a forced update it then cancels the notification, stops
     * BaseExamineService and exits the app.
     */
    public void notifyInstall(Context context, String apkFileName, boolean forceUpdate) {
        if (progressNotification != null) {
            progressNotification.contentView.setProgressBar(R.id.notify_progress,
                    100, 100, false);
            progressNotification.flags |= Notification.FLAG_AUTO_CANCEL;
            Intent notificationIntent = new Intent(context.getApplicationContext(), AtyTabMain.class);
            notificationIntent.putExtra("UpdateState", "downloadFinish");
            notificationIntent.putExtra("FileName", apkFileName);
            PendingIntent pIntent = PendingIntent.getActivity(
                    context.getApplicationContext(), 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            progressNotification.contentIntent = pIntent;
            NotificationManager mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(1, progressNotification);
        }
        // When external storage is not mounted the file's mode is set to 744 before install; if
        // that command can't be run, install is abandoned and a forced update still exits the app.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String filePath = null;
            try {
                filePath = vars.getDownloadDir(context)
                        + apkFileName;
                String[] command = {"chmod", "744", filePath};
                Runtime.getRuntime().exec(command);
            } catch (IOException e) {
                vars.showLog("AtyForceUpdate",
                        "IOException when chmod : " + filePath);
                e.printStackTrace();
                if (forceUpdate) {
                    getInstance().cancelDownloadNotification(context.getApplicationContext());
                    Intent mSVRCapture = new Intent(context.getApplicationContext(), BaseExamineService.class);
                    context.stopService(mSVRCapture);
                    AppManager.getAppManager().AppExit(context);
                }
                return;
            }
        }
        // A name without the ".apk" suffix ends here before the installer is opened.
        if (!apkFileName.endsWith(".apk")) {
            return;
        }
        if (canJumpToInstall) {
            CommonUtils.jumpIntoInstall(context,apkFileName);
            if (forceUpdate) {
                getInstance().cancelDownloadNotification(context.getApplicationContext());
                Intent mSVRCapture = new Intent(context.getApplicationContext(), BaseExamineService.class);
                context.stopService(mSVRCapture);
                AppManager.getAppManager().AppExit(context);
            }
        }
    }

    /**
     * restore all stored update status data
     */
    public void resetUpdateState(Context context) {
        // Clears every stored update key, so the next download starts from zero and no version
        // counts as ignored.
        vars.removeFromSharedPrefrences(context, "lastestVersion");
        vars.removeFromSharedPrefrences(context, "ignoredUpdateVersion");
        vars.removeFromSharedPrefrences(context, "downloadedSize");
        vars.removeFromSharedPrefrences(context,
                "downloadApkTotalSize");
        vars.removeFromSharedPrefrences(context,
                "newVerDownloadUrl");
    }

    /**
     * Controls whether notifyInstall opens the installer.
     */
    public void setCanJumpToInstall(boolean canJumpToInstall) {
        this.canJumpToInstall = canJumpToInstall;
    }

    public void stopDownload() {
        // The download thread stops after its current chunk and still sends its closing message.
        downloadEnabled = false;
    }

}
